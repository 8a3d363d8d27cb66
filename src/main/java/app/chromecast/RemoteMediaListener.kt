package app.chromecast

import com.facebook.react.bridge.UiThreadUtil
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.lorririo.modules.chromecast.Chromecast

/**
 * Passes the receiver's media updates of the current session on to JS: a metadata update runs the
 * module's status update on the main thread ([ChromecastRunnable] kind 5: sessionDidUpdate, and a
 * paused live channel is stopped); a status update sends the loaded episode's id ("" when none),
 * whether it is still loading (player idle) and whether an ad plays.
 */
class RemoteMediaListener(private val chromecast: Chromecast) : RemoteMediaClient.Listener {
    override fun onMetadataUpdated() = UiThreadUtil.runOnUiThread(ChromecastRunnable(chromecast, 5))

    override fun onStatusUpdated() = update(CastEvent.clientDidUpdateStatus)

    override fun onQueueStatusUpdated() {}

    override fun onPreloadStatusUpdated() {}

    override fun onSendingRemoteMediaRequest() {}

    override fun onAdBreakStatusUpdated() {}

    private fun update(event: CastEvent) {
        val session = chromecast.session ?: return
        val client = session.remoteMediaClient ?: return
        chromecast.send(event, session, mapOf(
            "id" to (client.mediaInfo?.contentId ?: ""),
            "isLoading" to (client.playerState == MediaStatus.PLAYER_STATE_IDLE),
            "isAdvert" to client.isPlayingAd
        ))
    }
}
