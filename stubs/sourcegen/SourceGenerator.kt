// Stands in for Glide's SourceGenerator (renamed): the current load, the data parked for the disk cache, and
// the job callback told of the outcome.
package sourcegen

import com.bumptech.glide.load.data.DataFetcher
import modelload.LoadData

class SourceGenerator(@JvmField val helper: DecodeHelper, @JvmField val callback: Callback) {
    interface Callback {
        fun reschedule(reason: Int)

        fun onDataFetcherReady(sourceKey: Any?, data: Any?, fetcher: DataFetcher<*>, dataSource: Any?, attemptedKey: Any?)

        fun onDataFetcherFailed(attemptedKey: Any?, e: Exception, fetcher: DataFetcher<*>, dataSource: Any?)
    }

    interface DiskCacheStrategy {
        fun isDataCacheable(dataSource: Any?): Boolean
    }

    class DecodeHelper(@JvmField val diskCacheStrategy: DiskCacheStrategy)

    @JvmField var loadData: LoadData? = null
    @JvmField var originalKey: Any? = null
    @JvmField var dataToCache: Any? = null
}
