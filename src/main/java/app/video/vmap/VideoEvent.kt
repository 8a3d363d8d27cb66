package app.video.vmap

import app.hauler.HaulerUtils
import com.brightcove.player.event.Event
import com.facebook.react.bridge.WritableMap

/**
 * Player and ad events of the video screen, as the React side names them ([rawValue]), plus the
 * ad adapter steps the analytics plugin is driven by.
 */
enum class VideoEvent {
    video_start,
    loaded,
    ready_to_play,
    play,
    pause,
    closedCaption_status_change,
    playback_duration_changed,
    progressCheckpoint,
    didFinishPlayback,
    setVmap,
    enterPictureInPicture,
    exitPictureInPicture,
    ad_sequence_enter,
    ad_sequence_exit,
    ad_start,
    ad_enter,
    ad_exit,
    ad_paused,
    ad_progress,
    VideoAdAdapterInit,
    VideoAdAdapterStart,
    VideoAdAdapterStop,
    VideoAdAdapterRemove,
    VideoAdUpdate,
    VideoError;

    val rawValue: String
        get() = name

    /** The type JavaScript receives for a player event. */
    val description: String
        get() = name

    /** The type JavaScript and the analytics plugin receive for an ad event. */
    val eventName: String
        get() = name

    /** The event's plain properties (text, numbers, flags, maps and lists) for JavaScript. */
    fun buildParams(event: Event): WritableMap? = HaulerUtils.toWritableMap(event.properties)
}
