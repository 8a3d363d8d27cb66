package app.chromecast

import android.os.Looper
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadOptions
import com.google.android.gms.cast.framework.CastSession
import com.lorririo.modules.chromecast.Chromecast
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChromecastTest {
    private fun sessionWith(customData: JSONObject?): CastSession {
        val session = CastSession("s1", null)
        val info = MediaInfo.Builder("ep1").setCustomData(customData).build()
        session.remoteMediaClient!!.load(info, MediaLoadOptions.Builder().build())
        return session
    }

    @Test
    fun liveChannelIsReadFromTheLoadedMediaCustomData() {
        assertTrue(sessionWith(JSONObject().put("assetType", "CHANNEL")).isLiveChannel())
        assertFalse(sessionWith(JSONObject().put("assetType", "EPISODE")).isLiveChannel())
    }

    @Test
    fun noMediaOrNoCustomDataIsNotLive() {
        assertFalse(CastSession("s2", null).isLiveChannel())
        assertFalse(sessionWith(null).isLiveChannel())
    }

    @Test
    fun missingAssetTypeIsRecordedAndNotLive() {
        // JSONObject.get throws for a missing key: the error is recorded and false comes back.
        assertFalse(sessionWith(JSONObject().put("other", 1)).isLiveChannel())
    }

    @Test
    fun deviceVolumeOfAStartedSessionReachesJavaScriptUntilTheHostIsDestroyed() {
        val context = ReactApplicationContext(RuntimeEnvironment.getApplication())
        val chromecast = Chromecast(context)
        chromecast.onHostResume()
        shadowOf(Looper.getMainLooper()).idle()
        val session = CastSession("s3", null)
        chromecast.sessionManager!!.startSession(session)
        shadowOf(Looper.getMainLooper()).idle()
        context.jsCalls.clear()
        session.isMute = true
        session.volume = 0.5
        shadowOf(Looper.getMainLooper()).idle()
        val call = context.jsCalls.single()
        assertEquals("CHROMECAST_SESSION_DID_RECEIVE_DEVICE_VOLUME", call[1])
        assertEquals(mapOf("volume" to 0.5, "muted" to true), (call[2] as ReadableMap).getMap("properties")!!.toHashMap())

        chromecast.onHostDestroy()
        shadowOf(Looper.getMainLooper()).idle()
        context.jsCalls.clear()
        chromecast.sessionManager!!.endCurrentSession(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(context.jsCalls.isEmpty())
    }
}
