package app.chromecast

import com.google.android.gms.cast.Cast
import com.lorririo.modules.chromecast.Chromecast

/**
 * Passes the cast device's volume and status changes of the current session on to JS.
 */
class CastListenerImpl(private val chromecast: Chromecast) : Cast.Listener() {
    override fun onApplicationStatusChanged() = ChromecastRunnable(chromecast, 4).run()

    override fun onVolumeChanged() = ChromecastRunnable(chromecast, 3).run()
}
