// Stands in for Media3's default media-source factory suppliers: make a format's factory over the data-source factory.
package mediasource

import com.google.common.base.Supplier
import datasource.DataSourceFactory

/** Kinds 0-2 build [source] (a factory class) with the data-source factory; kind 3 is progressive, not in this build. */
class Plugin(private val source: Any, private val dataSourceFactory: DataSourceFactory, private val kind: Int) : Supplier<MediaSourceFactory> {
    override fun get(): MediaSourceFactory {
        if (kind == 3) throw UnsupportedOperationException("No progressive media source in this build")
        @Suppress("UNCHECKED_CAST")
        return (source as Class<out MediaSourceFactory>).getConstructor(DataSourceFactory::class.java).newInstance(dataSourceFactory)
    }
}
