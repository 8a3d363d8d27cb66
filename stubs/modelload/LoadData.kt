// Stands in for Glide's ModelLoader.LoadData (renamed): the source key and the fetcher of one load.
package modelload

import com.bumptech.glide.load.data.DataFetcher

class LoadData(@JvmField val sourceKey: Any?, @JvmField val fetcher: DataFetcher<*>)
