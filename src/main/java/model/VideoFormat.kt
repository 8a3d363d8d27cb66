package model

import playables.Playable

/** The shape of a page's video. */
sealed class VideoFormat {
    object Vertical : VideoFormat()
    object Horizontal : VideoFormat()
}

/** Read from the poster's size: taller than wide, or square, is vertical. */
val Playable.format: VideoFormat
    get() = (poster as? Playable.Poster.Remote)?.let { if (it.height >= it.width) VideoFormat.Vertical else VideoFormat.Horizontal }
        ?: VideoFormat.Vertical
