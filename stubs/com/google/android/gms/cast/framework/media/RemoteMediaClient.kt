// Stand-in for Play services Cast's RemoteMediaClient: controls media on the receiver. Here the
// receiver is a plain stand-in that keeps the loaded media and player state and tells listeners.
package com.google.android.gms.cast.framework.media

import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadOptions
import com.google.android.gms.cast.MediaStatus

class RemoteMediaClient {
    interface Listener {
        fun onStatusUpdated()
        fun onMetadataUpdated()
        fun onQueueStatusUpdated()
        fun onPreloadStatusUpdated()
        fun onSendingRemoteMediaRequest()
        fun onAdBreakStatusUpdated()
    }

    private val listeners = ArrayList<Listener>()
    private var itemId = 0
    var mediaStatus: MediaStatus? = null; private set
    val mediaInfo: MediaInfo? get() = mediaStatus?.mediaInfo
    val playerState: Int get() = mediaStatus?.playerState ?: MediaStatus.PLAYER_STATE_IDLE
    val isPlayingAd: Boolean get() = mediaStatus?.isPlayingAd ?: false
    /**
     * This stays at the last set position; the library's version adds the time elapsed since the
     * last status while playing.
     */
    val approximateStreamPosition: Long get() = mediaStatus?.streamPosition ?: 0L

    fun addListener(listener: Listener) { listeners.add(listener) }
    fun removeListener(listener: Listener) { listeners.remove(listener) }

    fun load(mediaInfo: MediaInfo, options: MediaLoadOptions) {
        listeners.toList().forEach { it.onSendingRemoteMediaRequest() }
        itemId++
        mediaStatus = MediaStatus(mediaInfo, itemId, itemId, itemId.toLong()).apply {
            streamPosition = options.playPosition
            playerState = if (options.autoplay) MediaStatus.PLAYER_STATE_PLAYING else MediaStatus.PLAYER_STATE_PAUSED
            customData = options.customData
        }
        listeners.toList().forEach { it.onMetadataUpdated(); it.onStatusUpdated() }
    }

    /**
     * These and seek update the status at once without onSendingRemoteMediaRequest; the library
     * sends each as a request to the receiver.
     */
    fun play() = setState(MediaStatus.PLAYER_STATE_PLAYING)
    fun pause() = setState(MediaStatus.PLAYER_STATE_PAUSED)
    fun stop() = setState(MediaStatus.PLAYER_STATE_IDLE)

    fun seek(position: Long) {
        mediaStatus?.streamPosition = position
        listeners.toList().forEach { it.onStatusUpdated() }
    }

    private fun setState(state: Int) {
        val status = mediaStatus ?: return
        status.playerState = state
        listeners.toList().forEach { it.onStatusUpdated() }
    }
}
