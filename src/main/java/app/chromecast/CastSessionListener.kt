/*
 * Relays the cast framework's session lifecycle callbacks to the Chromecast module as
 * ChromecastEvent messages. When a session starts or resumes, the module's cast listener and
 * remote media client listener are attached to it, and when it ends they are removed, so receiver
 * events only reach the module while a session is live. Only callbacks that touch those listeners
 * or read media state check for a CastSession and ignore other sessions; the starting, resuming,
 * suspend and start-failure callbacks forward whatever Session they get.
 */
package app.chromecast

import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManagerListener
import com.lorririo.modules.chromecast.Chromecast
import bridge.style.BlazeReactStyleMapper

class CastSessionListener(private val chromecast: Chromecast) : SessionManagerListener<Session> {

    override fun onSessionEnded(session: Session, error: Int) {
        (session as? CastSession)?.let {
            // Listeners are detached before sessionDidEnd is sent; a session with no remote media
            // client only loses the cast listener.
            it.removeCastListener(chromecast.castListener)
            it.remoteMediaClient?.let { remoteMediaClient -> remoteMediaClient.removeListener(chromecast.remoteMediaClientListener) }
            chromecast.send(ChromecastEvent.sessionDidEnd, it)
        }
    }

    override fun onSessionEnding(session: Session) {
        (session as? CastSession)?.let {
            // Position is in milliseconds and falls back to 0 with no media client; for example
            // 65000 becomes 64000, while 500 or 0 stays as it is because stepping back would go
            // negative.
            var playPosition = it.remoteMediaClient?.approximateStreamPosition ?: 0L
            val rewoundPosition = playPosition - 1000L

            // Step back one second when the position allows it
            if (rewoundPosition >= 0L) {
                playPosition = rewoundPosition
            }

            // An empty episodeId is sent when no media is loaded.
            val assetId = it.remoteMediaClient?.mediaStatus?.mediaInfo?.contentId ?: ""

            chromecast.send(ChromecastEvent.sessionWillEnd, it, mapOf("playPosition" to "$playPosition", "episodeId" to assetId))
        }
    }

    /**
     * A failed resume sends no event.
     */
    override fun onSessionResumeFailed(session: Session, error: Int) {}

    override fun onSessionResumed(session: Session, wasSuspended: Boolean) {
        (session as? CastSession)?.let {
            it.addCastListener(chromecast.castListener)
            it.remoteMediaClient?.let { remoteMediaClient -> remoteMediaClient.addListener(chromecast.remoteMediaClientListener) }
            // The device entry is the mapped device, or an empty string when the session has no
            // device.
            val deviceMap = it.castDevice?.let { castDevice -> BlazeReactStyleMapper.castDeviceToMap(castDevice) } ?: ""
            chromecast.send(
                ChromecastEvent.sessionDidResumeSession,
                it,
                mapOf("device" to deviceMap)
            )
        }
    }

    override fun onSessionResuming(session: Session, sesionId: String) {
        chromecast.send(ChromecastEvent.sessionWillResumeSession, session)
    }

    override fun onSessionStartFailed(session: Session, error: Int) {
        chromecast.send(ChromecastEvent.sessionDidFailToStart, session)
    }

    override fun onSessionStarted(session: Session, sessionId: String) {
        (session as? CastSession)?.let {
            it.addCastListener(chromecast.castListener)
            it.remoteMediaClient?.let { remoteMediaClient -> remoteMediaClient.addListener(chromecast.remoteMediaClientListener) }
            val deviceMap = it.castDevice?.let { castDevice -> BlazeReactStyleMapper.castDeviceToMap(castDevice) } ?: ""
            chromecast.send(
                ChromecastEvent.sessionDidStart,
                it,
                mapOf("device" to deviceMap)
            )
        }
    }

    override fun onSessionStarting(session: Session) {
        chromecast.send(ChromecastEvent.sessionWillStart, session)
    }

    override fun onSessionSuspended(session: Session, reason: Int) {
        chromecast.send(ChromecastEvent.sessionDidSuspend, session)
    }
}
