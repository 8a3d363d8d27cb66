// Stands in for Media3's DefaultDataSource.Factory (renamed): the data sources for any URI scheme, over an HTTP factory.
package upstream

import android.content.Context
import androidx.media3.datasource.DefaultDataSource
import datasource.DataSourceFactory

class UpstreamDataSourceFactory(private val context: Context, val httpFactory: DataSourceFactory) : DataSourceFactory {
    override fun createDataSource() = DefaultDataSource(context)
}
