// Stands in for Media3's DataSource: a source of media bytes, and the factory that makes one per load.
package androidx.media3.datasource

interface DataSource {
    fun interface Factory {
        fun createDataSource(): DataSource
    }
}
