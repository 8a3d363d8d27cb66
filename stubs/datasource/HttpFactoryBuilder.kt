// Stands in for Media3's DefaultHttpDataSource.Factory (renamed): HTTP data sources, which may follow redirects between
// HTTP and HTTPS; no request is made here.
package datasource

import androidx.media3.datasource.DataSource

class HttpFactoryBuilder : DataSourceFactory {
    var allowCrossProtocolRedirects = false

    override fun createDataSource() = object : DataSource {}
}
