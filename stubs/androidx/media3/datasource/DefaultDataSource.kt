// Stands in for Media3's DefaultDataSource: the data source for any URI scheme, made over a context.
package androidx.media3.datasource

import android.content.Context

class DefaultDataSource(context: Context) : DataSource {
    class Factory(private val context: Context) : DataSource.Factory {
        override fun createDataSource(): DataSource = DefaultDataSource(context)
    }
}
