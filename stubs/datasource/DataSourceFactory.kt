// Stands in for Media3's DataSource.Factory under its renamed name: the Media3 stand-in itself.
package datasource

typealias DataSourceFactory = androidx.media3.datasource.DataSource.Factory
