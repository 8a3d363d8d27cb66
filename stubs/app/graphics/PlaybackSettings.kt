// Stands in for Media3's PlaybackParameters (renamed): playback speed and pitch.
package app.graphics

class PlaybackSettings(@JvmField val speed: Float = 1f, @JvmField val pitch: Float = 1f)
