/*
 * Tests the Chromecast module and its cast options against the shared CastContext. JS traffic is
 * read through events, which keeps only CHROMECAST_ emitter calls as name and payload pairs.
 * Starting a session, loading media, pausing and ending are followed both to the session's remote
 * media client and to the matching JS events. Device volume is followed until the activity is
 * destroyed. idle runs the work posted to the main looper before the checks that depend on it.
 */
package com.lorririo.modules.chromecast

import android.content.Context
import android.os.Looper
import androidx.mediarouter.app.MediaRouteButton
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.lorririo.MainActivity
import com.lorririo.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChromecastTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private val manager = app.reactNativeHost.reactInstanceManager

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The events JS received, by name, with their payloads. */
    private fun events(): List<Pair<Any?, ReadableMap>> = manager.currentReactContext!!.jsCalls
        .filter { it[0] == "RCTDeviceEventEmitter.emit" && it[1].toString().startsWith("CHROMECAST_") }
        .map { it[1] to it[2] as ReadableMap }

    @Test
    fun castSessionAndMediaControlsReachTheReceiverAndJs() {
        // MainActivity is set up first; the second test shows that session events stop reaching JS
        // once the activity is destroyed.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        val cast = CastContext.getSharedInstance(app)
        val session = CastSession("s1", CastDevice("d1", "1", "Living room", "tv.local", true, "TV", 8009))
        cast.sessionManager.startSession(session)
        idle()
        val started = events().last { it.first == "CHROMECAST_SESSION_DID_START" }.second
        assertEquals("s1", started.getMap("session")!!.getString("id"))
        assertEquals("Living room", started.getMap("properties")!!.getMap("device")!!.getString("friendlyName"))

        // progress is given in seconds, so 12.5 becomes the 12500 ms stream position checked
        // below.
        val meta = JavaOnlyMap().apply { putString("title", "Show"); putInt("season", 2) }
        manager.callMethod("Chromecast", "loadMedia", JavaOnlyMap().apply {
            putString("contentID", "ep1"); putString("contentType", "video/mp4"); putDouble("progress", 12.5); putMap("meta", meta)
        } as ReadableMap)
        idle()
        val client = session.remoteMediaClient!!
        assertEquals("ep1", client.mediaInfo!!.contentId)
        assertEquals(12500L, client.approximateStreamPosition)
        // Keys get the cast metadata namespace; values that are not strings are stored empty.
        assertEquals("Show", client.mediaInfo!!.metadata!!.getString("com.google.android.gms.cast.metadata.title"))
        assertEquals("", client.mediaInfo!!.metadata!!.getString("com.google.android.gms.cast.metadata.season"))
        assertEquals("ep1", events().last { it.first == "CHROMECAST_SESSION_DID_UPDATE" }.second.getMap("properties")!!.getString("id"))

        manager.callMethod("Chromecast", "pause")
        assertEquals(MediaStatus.PLAYER_STATE_PAUSED, client.playerState)

        // Ending steps the position back one second and sends it as a string.
        cast.sessionManager.endCurrentSession(true)
        idle()
        val ending = events().last { it.first == "CHROMECAST_SESSION_WILL_END" }.second.getMap("properties")!!
        // The load started at 12500 ms, and stepping back 1000 gives "11500". DID_END is the last
        // event, so WILL_END is sent before it.
        assertEquals("11500", ending.getString("playPosition"))
        assertEquals("ep1", ending.getString("episodeId"))
        assertEquals("CHROMECAST_SESSION_DID_END", events().last().first)
    }

    @Test
    fun deviceVolumeOfAStartedSessionReachesJsUntilTheActivityIsDestroyed() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        val sessions = CastContext.getSharedInstance(app).sessionManager
        // This session has no device but still reports volume: muting and then setting 0.5 end in
        // a DID_RECEIVE_DEVICE_VOLUME event carrying both values.
        val session = CastSession("s3", null)
        sessions.startSession(session)
        session.isMute = true
        session.volume = 0.5
        idle()
        val (name, volume) = events().last()
        assertEquals("CHROMECAST_SESSION_DID_RECEIVE_DEVICE_VOLUME", name)
        assertEquals(mapOf("volume" to 0.5, "muted" to true), volume.getMap("properties")!!.toHashMap())

        activity.destroy()
        idle()
        // Once the activity is destroyed, ending the session adds no events, so this count must
        // stay the same.
        val heard = events().size
        sessions.endCurrentSession(true)
        idle()
        assertEquals(heard, events().size)
    }

    @Test
    fun receiverIdChosenFromJsIsTheOneTheCastOptionsUse() {
        // Options answers getCastOptions, the call the cast framework makes for its settings.
        // Before any choice, it reports the default receiver id.
        val options = Options()
        assertEquals("CC1AD845", options.getCastOptions(app).receiverApplicationId)
        manager.callMethod("Chromecast", "toggleReceiverID", JavaOnlyMap().apply { putString("receiver", "ABC123") } as ReadableMap)
        idle()
        // toggleReceiverID saves the chosen id in app_prefs, and later getCastOptions calls read
        // it back. JS also hears CHROMECAST_SWITCH_ENVIRONMENT.
        assertEquals("ABC123", app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getString(Chromecast.PREF_CHROMECAST_RECV_ID, null))
        assertEquals("ABC123", options.getCastOptions(app).receiverApplicationId)
        assertEquals("CHROMECAST_SWITCH_ENVIRONMENT", events().last().first)
        assertEquals(ExpandedControlsActivity::class.java.name, options.getCastOptions(app).castMediaOptions!!.expandedControllerActivityClassName)
    }

    @Test
    fun routeButtonHoldsAReadyCastButton() {
        val reactContext = manager.createReactContext()
        val routeButton = manager.viewManagers["RouteButton"] as RouteButton
        // The created view contains a MediaRouteButton under media_route_button, and the button is
        // enabled as soon as the view is created.
        val view = routeButton.createView(ThemedReactContext(reactContext, app))
        assertTrue(view.findViewById<MediaRouteButton>(com.lorririo.R.id.media_route_button)!!.isEnabled)
    }
}
