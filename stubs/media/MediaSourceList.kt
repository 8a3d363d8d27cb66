// Stands in for ExoPlayer 2's video size as the player's posted listener event carries it (renamed twice).
package media

class MediaSourceList(@JvmField val width: Int, @JvmField val height: Int)

typealias MediaEvent = MediaSourceList
