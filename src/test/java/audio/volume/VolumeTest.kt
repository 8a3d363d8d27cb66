/*
 * Checks VolumeObserver: on each onChange it reads the music stream volume from AudioManager,
 * stores it on DeviceAudioManager as a fraction of the stream's maximum and pushes it through a
 * JavaScript call into the web views of registered sessions. Which registry the manager uses
 * follows the third constructor argument: SettingsSource leads to SessionRegistry,
 * DataConverter(5) to VolumeSnapshot. Both registries are process-wide singletons, so each test
 * removes what it added.
 */
package audio.volume

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import app.ads.NativeAdSession
import app.ads.SessionPublisher
import app.device2.DataConverter
import app.media.DeviceAudioManager
import app.players.PlayerEntry
import app.sessions.SessionRegistry
import app.settings.SettingsSource
import app.snapshots.VolumeSnapshot
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VolumeTest {
    private val context = RuntimeEnvironment.getApplication()
    private val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Flags of 0 change the step without showing UI or playing a sound.
     */
    private fun setMusicVolume(step: Int) = audio.setStreamVolume(AudioManager.STREAM_MUSIC, step, 0)

    @Test
    fun aVolumeChangeIsSentToEveryAdSessionOnce() {
        val webView = WebView(context)
        SessionRegistry.INSTANCE.sessions += NativeAdSession(SessionPublisher(webView))
        val manager = DeviceAudioManager()
        val observer = VolumeObserver(Handler(Looper.getMainLooper()), context, SettingsSource(), manager)
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        setMusicVolume(max / 2)
        observer.onChange(false)
        // The volume is the step over the maximum; with a maximum of 15, step 7 gives 7/15, about
        // 0.467.
        val expected = (max / 2).toFloat() / max
        assertEquals(expected, manager.volume)
        assertSame(SessionRegistry.INSTANCE, manager.registry)
        val sent = "javascript: if(window.omidBridge!==undefined){omidBridge.setDeviceVolume($expected)}"
        assertEquals(sent, shadowOf(webView).lastLoadedUrl)
        // Loading a blank page marks the view, so a second send would replace it and be visible.
        webView.loadUrl("about:blank")
        observer.onChange(false)
        // The volume is unchanged, so nothing is sent and the blank page stays last.
        assertEquals("about:blank", shadowOf(webView).lastLoadedUrl)
        SessionRegistry.INSTANCE.sessions.clear()
    }

    @Test
    fun aMutedStreamIsZeroAndPlayersHearOfIt() {
        val webView = WebView(context)
        VolumeSnapshot.INSTANCE.entries += PlayerEntry(SessionPublisher(webView))
        val manager = DeviceAudioManager()
        val observer = VolumeObserver(Handler(Looper.getMainLooper()), context, DataConverter(5), manager)
        setMusicVolume(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC))
        observer.onChange(false)
        assertEquals(1.0f, manager.volume)
        setMusicVolume(0)
        observer.onChange(false)
        // A step of 0 gives 0.0, and the players receive that value in the same script.
        assertEquals(0.0f, manager.volume)
        assertSame(VolumeSnapshot.INSTANCE, manager.registry)
        assertEquals("javascript: if(window.omidBridge!==undefined){omidBridge.setDeviceVolume(0.0)}", shadowOf(webView).lastLoadedUrl)
        VolumeSnapshot.INSTANCE.entries.clear()
    }
}
