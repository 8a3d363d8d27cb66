// Stands in for Media3's SimpleCache and CacheDataSource.Factory (renamed): a disk cache of media bytes under a folder,
// and the factory whose sources read through a cache to their upstream; no bytes are cached here, so a source is the upstream's.
package cache

import datasource.DataSourceFactory

class Cache(val folder: String)

class CacheDataSourceFactory : DataSourceFactory {
    var cache: Cache? = null
    var upstreamFactory: DataSourceFactory? = null
    var flags = 0
    var fallbackToUpstream = false

    override fun createDataSource() = upstreamFactory!!.createDataSource()
}
