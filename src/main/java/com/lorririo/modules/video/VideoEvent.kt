/*
 * Turns raw player event names into a fixed set of event kinds and builds a React Native
 * WritableMap payload for each Brightcove Event. The companion's init maps a raw name to a
 * constant, and properties then picks a payload builder by kind. Ad events read the VAST linear
 * and its creative extensions, ad segment events read the VMAP ad segment, and ad_data_ready
 * collects cue points from the VMAP timeline. Every position and duration is divided by 1,000 with
 * integer division. Kinds without a builder get an empty map.
 */
package com.lorririo.modules.video

import com.brightcove.iab.vast.CreativeExtension
import com.brightcove.iab.vast.Linear
import com.brightcove.iab.vast.VASTElement
import com.brightcove.iab.vmap.AdBreak
import com.brightcove.iab.vmap.AdSegment
import com.brightcove.player.event.Event
import com.brightcove.player.onceux.Timeline
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.lorririo.getWriteableArray
import com.lorririo.getWriteableMap

enum class VideoEvent {
    did_advance,
    set_source,
    did_set_source,
    did_seek,
    ad_data_ready,
    ad_sequence_enter,
    ad_sequence_exit,
    buffer_started,
    buffer_completed,
    play_request,
    play,
    progress,
    pause,
    pause_request,
    did_stop,
    stop_request,
    ad_enter,
    ad_exit,
    ad_pause,
    ad_resume,
    ad_progress,
    end;

    /**
     * Returns the same text as the constant's own name, so the two stay in step only while each
     * spelling matches; the when is exhaustive, so a new constant must get its own branch here.
     */
    val description: String
        get() {
            return when (this) {
                did_advance -> "did_advance"
                set_source -> "set_source"
                did_set_source -> "did_set_source"
                did_seek -> "did_seek"
                ad_data_ready -> "ad_data_ready"
                ad_sequence_enter -> "ad_sequence_enter"
                ad_sequence_exit -> "ad_sequence_exit"
                buffer_started -> "buffer_started"
                buffer_completed -> "buffer_completed"
                play_request -> "play_request"
                play -> "play"
                progress -> "progress"
                pause -> "pause"
                pause_request -> "pause_request"
                did_stop -> "did_stop"
                stop_request -> "stop_request"
                ad_enter -> "ad_enter"
                ad_exit -> "ad_exit"
                ad_pause -> "ad_pause"
                ad_resume -> "ad_resume"
                ad_progress -> "ad_progress"
                end -> "end"
            }
        }

    /**
     * Besides the listed kinds, did_advance, progress, buffer_started, buffer_completed and
     * did_stop fall to the else branch and also get an empty map.
     */
    fun properties(event: Event): WritableMap {
        return when (this) {
            did_seek,
            end,
            did_set_source,
            play_request,
            play,
            pause,
            pause_request,
            stop_request,
            set_source -> {
                return Arguments.createMap()
            }
            ad_enter,
            ad_exit,
            ad_resume,
            ad_progress,
            ad_pause -> {
                processAd(event)
            }
            ad_sequence_enter,
            ad_sequence_exit -> processAdSequence(event)
            ad_data_ready -> processCuePoints(event)
            else -> Arguments.createMap()
        }
    }

    private fun processAd(event: Event): WritableMap {
        val linear = event.properties["vastLinear"] as? Linear
        // Creative extensions are read only when the list is non-empty, which keeps the tags[0]
        // lookup in getCreativeExtensionContent in range; otherwise an empty map is used, so
        // creatives always holds exactly one entry.
        val creative = linear?.creativeExtensions?.creativeExtensions?.takeIf { it.isNotEmpty() }?.let {
            getCreativeExtensionContent(it)
        } ?: emptyMap()

        val creatives = arrayListOf<Any?>(creative)

        val adId = event.properties["adId"]
        val adTitle = event.properties["adTitle"]
        // A position stored as any type other than Int, such as Long, fails the as? cast and is
        // reported as 0 below.
        val stitchedPosition = event.properties["stitchedPosition"] as? Int
        val playheadPosition = event.properties["playheadPosition"] as? Int

        val clickThroughURL = linear?.videoClicks?.clickThrough?.text ?: ""
        val clickTrackingURLs = linear?.videoClicks?.clickTrackingList?.map {
            it.text
        } ?: arrayOf<String>()


        // Positions are cut to whole seconds, so a stitchedPosition of 12,500 gives a beginTime of
        // 12. The vmap under source is null when VideoContainer.current or its source is null.
        val json = mapOf(
            "id" to (adId ?: ""),
            "title" to (adTitle ?: ""),
            "beginTime" to (stitchedPosition ?: 0) / 1_000,
            "duration" to (linear?.durationAsPosition ?: 0) / 1_000,
            "progress" to (playheadPosition ?: 0) / 1_000,
            "clickThroughURL" to clickThroughURL,
            "clickTrackingURLs" to clickTrackingURLs,
            "source" to mapOf("vmap" to VideoContainer.current?.source?.vmap).getWriteableMap(),
            "props" to mapOf("creatives" to creatives)
        ).getWriteableMap()

        return json
    }

    /**
     * Every extension is converted, but only the first extension's elements end up in content; any
     * others are dropped.
     */
    private fun getCreativeExtensionContent(creativeExtensions: List<CreativeExtension>): Map<String, Any> {
        val tags = creativeExtensions.map {
            it.vastElementList.map {
                getVastElement(it)
            }
        }

        return mapOf(
            "tag" to "CreativeExtension",
            "attributes" to emptyArray<String>(),
            "content" to tags[0]
        )
    }

    /**
     * Only the ad_id and creative_id attributes are copied, and a missing attribute is sent as
     * null.
     */
    private fun getVastElement(vastElement: VASTElement): Map<String, Any?> {
        return mapOf(
            "tag" to vastElement.name,
            "content" to vastElement.content,
            "attributes" to mapOf(
                "ad_id" to vastElement.attributes["ad_id"],
                "creative_id" to vastElement.attributes["creative_id"]
            )
        )
    }

    private fun processAdSequence(event: Event): WritableMap {
        // A missing vmapAdSegment property, or one of another type, yields an empty payload
        // instead of failing.
        val vmapAdSequence = event.properties["vmapAdSegment"] as? AdSegment ?: return Arguments.createMap()

        @Suppress("UNCHECKED_CAST")
        val adIds = (vmapAdSequence.adWrappers as? List<AdBreak>)?.toTypedArray()?.map {
            it.breakId
        } ?: arrayOf<String>()

        return hashMapOf(
            "beginTime" to (vmapAdSequence.contentPosition / 1_000),
            "duration" to (vmapAdSequence.duration / 1_000),
            "ads" to adIds
        ).getWriteableMap()
    }

    // One entry per distinct segment start position, in seconds.
    private fun processCuePoints(event: Event): WritableMap {
        // Start positions are compared after integer division, so starts at 30,200 and 30,900 both
        // give 30 and produce one cue point. The contains check scans the list on every pass, so
        // the cost grows quadratically with the number of segments. A null timeline or segment map
        // yields an empty cuePoints array.
        val segmentsDescriptor = event.properties["vmapTimeline"] as? Timeline
        val segmentsMap = segmentsDescriptor?.segmentMap
        var list = mutableListOf<Any>()
        if (segmentsDescriptor != null && segmentsMap != null) {
            for (idx in 0 until segmentsMap.size()) {
                val descriptor = segmentsMap.get(segmentsMap.keyAt(idx))
                if (!list.contains(mapOf("position" to descriptor.contentPosition / 1_000))) {
                    list.add(mapOf("position" to descriptor.contentPosition / 1_000))
                }
            }
        }

        return mapOf(
            "cuePoints" to list.getWriteableArray()
        ).getWriteableMap()
    }

    companion object {
        /**
         * Request-style names map to *_request kinds and did-style names to the state kinds, so
         * "play" gives play_request while "didPlay" gives play. Any unrecognised name returns
         * null, and callers must handle that.
         */
        fun init(rawValue: String): VideoEvent? {
            return when(rawValue){
                "readyToPlay" -> did_advance
                "progress" -> progress
                "completed" -> end
                "setSource" -> set_source
                "didSetSource" -> did_set_source
                "didSeekTo" -> did_seek
                "didPause" -> pause
                "didPlay" -> play
                "bufferingStarted" -> buffer_started
                "bufferingCompleted" -> buffer_completed
                "didStop" -> did_stop
                "play" -> play_request
                "stop" -> stop_request
                "pause" -> pause_request
                "adDataReady" -> ad_data_ready
                "startAdSegment" -> ad_sequence_enter
                "endAdSegment" -> ad_sequence_exit
                "startLinear" -> ad_enter
                "adProgress" -> ad_progress
                "adResumed" -> ad_resume
                "adPaused" -> ad_pause
                "endLinear" -> ad_exit
                else -> null
            }
        }
    }
}
