package app.video.vmap

import app.hauler.HaulerUtils
import com.brightcove.player.event.Event
import com.facebook.react.bridge.WritableMap

/**
 * Player and ad events of the video screen: each case answers to a player event type ([rawValue])
 * and reaches the React side under its own name; plus the ad adapter steps the analytics plugin is
 * driven by.
 */
enum class VideoEvent(
    /** The player event type (Brightcove's event name) this case answers to. */
    val rawValue: String
) {
    video_start("didSetSource"),
    loaded("didSetVideo"),
    ready_to_play("readyToPlay"),
    play("didPlay"),
    pause("didPause"),
    closedCaption_status_change("toggleClosedCaptions"),
    playback_duration_changed("progress"),
    progressCheckpoint("cuePoint"),
    didFinishPlayback("completed"),
    setVmap("adDataReady"),
    enterPictureInPicture("didEnterPictureInPictureMode"),
    exitPictureInPicture("didExitPictureInPictureMode"),
    ad_sequence_enter("startAdBreak"),
    ad_sequence_exit("endAdBreak"),
    ad_start("startAd"),
    ad_enter("willInterruptContent"),
    ad_exit("willResumeContent"),
    ad_paused("adPaused"),
    ad_progress("adProgress"),
    // No player event carries this name.
    VideoError("VideoError");

    /**
     * The analytics plugin's ad adapter steps are the ad session's events under other names: the
     * break opens and closes the adapter, each ad starts and stops it, its progress ({progress,
     * duration} in seconds) updates the quartiles.
     */
    companion object {
        val VideoAdAdapterInit = ad_sequence_enter
        val VideoAdAdapterStart = ad_enter
        val VideoAdUpdate = ad_progress
        val VideoAdAdapterStop = ad_exit
        val VideoAdAdapterRemove = ad_sequence_exit
    }

    /** The type JavaScript receives for a player event. */
    val description: String
        get() = name

    /** The type JavaScript and the analytics plugin receive for an ad event. */
    val eventName: String
        get() = name

    /** The event's plain properties (text, numbers, flags, maps and lists) for JavaScript. */
    fun buildParams(event: Event): WritableMap? = HaulerUtils.toWritableMap(event.properties)
}
