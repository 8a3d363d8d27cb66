// Stand-in for Play services Cast's media model (com.google.android.gms.cast): media info and its
// builder, load options, metadata, the receiver's media status, ad breaks, tracks and video info,
// and Cast.Listener. Plain value holders, as the receiver would report them.
package com.google.android.gms.cast

import org.json.JSONObject

class Cast {
    /** Callbacks of a cast device connection; each does nothing unless overridden. */
    open class Listener {
        open fun onActiveInputStateChanged(activeInputState: Int) {}
        open fun onApplicationDisconnected(statusCode: Int) {}
        open fun onApplicationMetadataChanged(applicationMetadata: ApplicationMetadata?) {}
        open fun onApplicationStatusChanged() {}
        open fun onStandbyStateChanged(standbyState: Int) {}
        open fun onVolumeChanged() {}
    }
}

class ApplicationMetadata(val applicationId: String?, val name: String?)

class MediaMetadata(val mediaType: Int) {
    private val strings = LinkedHashMap<String, String?>()
    fun putString(key: String, value: String?) { strings[key] = value }
    fun getString(key: String): String? = strings[key]
    fun keySet(): Set<String> = strings.keys

    companion object {
        const val MEDIA_TYPE_GENERIC = 0
        const val MEDIA_TYPE_MOVIE = 1
        const val MEDIA_TYPE_TV_SHOW = 2
    }
}

class AdBreakInfo(val id: String, val playbackPositionInMs: Long, val isWatched: Boolean, val breakClipIds: Array<String>?)

class AdBreakClipInfo(val id: String, val durationInMs: Long, val title: String?, val clickThroughUrl: String?, val contentUrl: String?)

class MediaTrack(val id: Long, val type: Int, val contentId: String?, val contentType: String?, val subtype: Int, val name: String?)

class VideoInfo(val width: Int, val height: Int, val hdrType: Int)

class AdBreakStatus(val currentBreakTimeInMs: Long, val currentBreakClipTimeInMs: Long, val breakId: String?, val breakClipId: String?)

class MediaInfo private constructor(val contentId: String) {
    var streamType = STREAM_TYPE_NONE; private set
    var contentType: String? = null; private set
    var metadata: MediaMetadata? = null; private set
    var streamDuration: Long = -1; private set
    var customData: JSONObject? = null; private set
    /**
     * No builder setter fills this or the two lists below, so they stay null; the library's
     * MediaInfo.Builder does have setMediaTracks.
     */
    var mediaTracks: List<MediaTrack>? = null; private set
    var adBreaks: List<AdBreakInfo>? = null; private set
    var adBreakClips: List<AdBreakClipInfo>? = null; private set

    class Builder(contentId: String) {
        private val info = MediaInfo(contentId)
        fun setStreamType(value: Int) = apply { info.streamType = value }
        fun setContentType(value: String?) = apply { info.contentType = value }
        fun setMetadata(value: MediaMetadata?) = apply { info.metadata = value }
        fun setStreamDuration(value: Long) = apply { info.streamDuration = value }
        fun setCustomData(value: JSONObject?) = apply { info.customData = value }
        fun build() = info
    }

    companion object {
        const val STREAM_TYPE_NONE = 0
        const val STREAM_TYPE_BUFFERED = 1
        const val STREAM_TYPE_LIVE = 2
    }
}

class MediaLoadOptions private constructor() {
    var autoplay = true; private set
    var playPosition = 0L; private set
    var customData: JSONObject? = null; private set

    class Builder {
        private val options = MediaLoadOptions()
        fun setAutoplay(value: Boolean) = apply { options.autoplay = value }
        fun setPlayPosition(value: Long) = apply { options.playPosition = value }
        fun setCustomData(value: JSONObject?) = apply { options.customData = value }
        fun build() = options
    }
}

/** The receiver's state of the loaded media. */
class MediaStatus(val mediaInfo: MediaInfo?, val loadingItemId: Int, val currentItemId: Int, val mediaSessionId: Long) {
    var playerState = PLAYER_STATE_IDLE
    var idleReason = 0
    var isPlayingAd = false
    var playbackRate = 1.0
    var streamPosition = 0L
    var streamVolume = 1.0
    var isMute = false
    var videoInfo: VideoInfo? = null
    var adBreakStatus: AdBreakStatus? = null
    var customData: JSONObject? = null

    companion object {
        const val PLAYER_STATE_UNKNOWN = 0
        const val PLAYER_STATE_IDLE = 1
        const val PLAYER_STATE_PLAYING = 2
        const val PLAYER_STATE_PAUSED = 3
        const val PLAYER_STATE_BUFFERING = 4
        const val PLAYER_STATE_LOADING = 5
    }
}
