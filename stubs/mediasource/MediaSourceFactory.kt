// Stands in for Media3's MediaSource.Factory (renamed): the type the per-format factories share.
package mediasource

interface MediaSourceFactory
