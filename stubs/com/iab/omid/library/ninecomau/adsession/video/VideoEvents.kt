// Stand-in for the OM SDK's video ad events (VideoEvents, VastProperties, Position,
// InteractionType): each event is added by name to its AdSession's events.
package com.iab.omid.library.ninecomau.adsession.video

import com.iab.omid.library.ninecomau.adsession.AdSession

enum class Position { PREROLL, MIDROLL, POSTROLL, STANDALONE }

enum class InteractionType { CLICK, INVITATION_ACCEPTED }

class VastProperties private constructor(val isSkippable: Boolean, val isAutoPlay: Boolean, val position: Position) {
    companion object {
        @JvmStatic
        fun createVastPropertiesForNonSkippableVideo(isAutoPlay: Boolean, position: Position) = VastProperties(false, isAutoPlay, position)
    }
}

class VideoEvents private constructor(private val session: AdSession?) {
    private fun add(event: String) { session?.events?.add(event) }

    fun loaded(properties: VastProperties) = add("loaded")
    /**
     * The duration and volume are ignored. The OM SDK rejects a non-positive duration, or a volume
     * outside 0 to 1, with an IllegalArgumentException.
     */
    fun start(duration: Float, volume: Float) = add("start")
    fun firstQuartile() = add("firstQuartile")
    fun midpoint() = add("midpoint")
    fun thirdQuartile() = add("thirdQuartile")
    fun complete() = add("complete")
    fun pause() = add("pause")
    fun resume() = add("resume")
    fun adUserInteraction(type: InteractionType) = add("adUserInteraction:$type")

    companion object {
        @JvmStatic fun createVideoEvents(session: AdSession?) = VideoEvents(session)
    }
}
