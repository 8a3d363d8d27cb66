// Stands in for Media3's VideoSize (renamed): the video's width and height.
package app.graphics

class VideoViewHolder(@JvmField val width: Int, @JvmField val height: Int)
