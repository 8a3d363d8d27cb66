package app.chromecast

import com.google.android.gms.cast.Cast
import com.lorririo.modules.chromecast.Chromecast

/**
 * Passes the cast device's status and volume changes of the current session on to JS.
 */
class CastListenerImpl(private val chromecast: Chromecast) : Cast.Listener() {
    override fun onApplicationStatusChanged() {
        val session = chromecast.session ?: return
        // No reported status means nothing is sent.
        val status = session.applicationStatus ?: return
        chromecast.send(CastEvent.sessionDidReceiveDeviceStatus, session, mapOf("status" to status))
    }

    override fun onVolumeChanged() {
        val session = chromecast.session ?: return
        chromecast.send(CastEvent.sessionDidReceiveDeviceVolume, session, mapOf("volume" to session.volume, "muted" to session.isMute))
    }
}
