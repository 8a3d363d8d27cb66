// Stands in for Media3's DecoderCounters (renamed): frames a video decoder dropped and rendered.
package app.playback

class DecoderStats {
    @JvmField var droppedFrames: Int = 0
    @JvmField var renderedFrames: Int = 0
}
