// Stands in for Media3's DataSource.Factory (renamed): what media-source factories are built over.
package datasource

interface DataSourceFactory
