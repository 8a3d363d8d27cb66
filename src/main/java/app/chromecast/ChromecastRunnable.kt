/*
 * Performs one Chromecast job chosen by an integer type code, so it can be posted anywhere a plain
 * Runnable is accepted. Codes 0 to 2 hand off to the module's own task methods, 3 reports the
 * device volume, 4 reports the receiver's application status, and every other value pushes a media
 * status update. Codes 3 and above read the current cast session afresh on each run and send
 * nothing when there is no session; exceptions from those reads go to ErrorReporter instead of
 * escaping run.
 */
package app.chromecast

import com.google.android.gms.cast.MediaStatus
import com.lorririo.modules.chromecast.Chromecast
import reporting.ErrorReporter

class ChromecastRunnable(val chromecast: Chromecast, val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> chromecast.runScheduledTask()
            1 -> chromecast.runDeferredTask()
            2 -> chromecast.runPendingTask()
            3 -> {
                val chromecast = chromecast
                try {
                    val sessionManager = chromecast.sessionManager
                    val getCurrentCastSession = sessionManager?.currentCastSession
                    getCurrentCastSession?.let {
                        chromecast.send(
                            ChromecastEvent.sessionDidReceiveDeviceVolume,
                            it,
                            mapOf<String, Any>(
                                "volume" to it.volume,
                                "muted" to it.isMute
                            )
                        )
                    }

                } catch (e: Exception) {
                    ErrorReporter.report(e, "Error in onVolumeChanged")
                }
            }
            4 -> {
                val chromecast = chromecast
                // Status stays null if there is no session, no status, or the read throws, and
                // then no event is sent.
                var status: String? = null
                try {
                    val sessionManager = chromecast.sessionManager
                    val getCurrentCastSession = sessionManager?.currentCastSession
                    status = getCurrentCastSession?.applicationStatus

                } catch (e: Exception) {
                    ErrorReporter.report(e, "getCurrentCastSession.applicationStatus")
                }
                status?.let {
                    chromecast.send(
                        ChromecastEvent.sessionDidReceiveDeviceStatus,
                        chromecast.sessionManager?.currentCastSession,
                        mapOf("status" to it)
                    )
                }

            }
            else -> {
                val chromecast = chromecast
                try {
                    val sessionManager = chromecast.sessionManager
                    val getCurrentCastSession = sessionManager?.currentCastSession
                    val remoteMediaClient = getCurrentCastSession?.remoteMediaClient
                    // No update is sent when no media is loaded on the receiver.
                    remoteMediaClient?.mediaInfo?.let { mediaInfo ->
                        // A paused live channel is stopped
                        if (remoteMediaClient.playerState == MediaStatus.PLAYER_STATE_PAUSED) {
                            sessionManager?.currentCastSession?.let { session ->
                                if (session.isLiveChannel()) {
                                    chromecast.send(
                                        ChromecastEvent.liveWillStop,
                                        sessionManager.currentCastSession
                                    )
                                    remoteMediaClient.stop()
                                }
                            }
                        }
                        chromecast.send(
                            ChromecastEvent.sessionDidUpdate,
                            sessionManager?.currentCastSession,
                            mapOf<String, Any>(
                                "id" to (mediaInfo.contentId ?: ""),
                                "isLoading" to (remoteMediaClient.playerState == MediaStatus.PLAYER_STATE_LOADING),
                                "isAdvert" to remoteMediaClient.isPlayingAd
                            )
                        )
                    }
                } catch (e: Exception) {
                    ErrorReporter.report(e, "Error in updateStatus")
                }
            }
        }
    }
}
