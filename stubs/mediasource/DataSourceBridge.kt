// Stands in for Media3's DefaultMediaSourceFactory (renamed): the Media3 stand-in itself.
package mediasource

typealias DataSourceBridge = androidx.media3.exoplayer.source.DefaultMediaSourceFactory
