// Stands in for Media3's MediaSource.Factory under its renamed name: the Media3 stand-in itself.
package mediasource

typealias MediaSourceFactory = androidx.media3.exoplayer.source.MediaSource.Factory
