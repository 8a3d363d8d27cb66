// Stands in for ExoPlayer 2's chunk-group callback (renamed): how many chunk groups the source has.
package media

class PingCallback(@JvmField val groupCount: Int)
