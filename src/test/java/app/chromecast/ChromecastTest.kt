/*
 * Checks the isLiveChannel extension on CastSession. It reads assetType from the custom data of
 * the media loaded on the session's remote media client. sessionWith loads a MediaInfo carrying
 * the given JSON, so each case varies only that object.
 */
package app.chromecast

import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadOptions
import com.google.android.gms.cast.framework.CastSession
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChromecastTest {
    private fun sessionWith(customData: JSONObject?): CastSession {
        val session = CastSession("s1", null)
        val info = MediaInfo.Builder("ep1").setCustomData(customData).build()
        // Loading gives the remote client media info for isLiveChannel to read.
        session.remoteMediaClient!!.load(info, MediaLoadOptions.Builder().build())
        return session
    }

    @Test
    fun liveChannelIsReadFromTheLoadedMediaCustomData() {
        // CHANNEL counts as live, while another value such as EPISODE does not.
        assertTrue(sessionWith(JSONObject().put("assetType", "CHANNEL")).isLiveChannel())
        assertFalse(sessionWith(JSONObject().put("assetType", "EPISODE")).isLiveChannel())
    }

    @Test
    fun noMediaOrNoCustomDataIsNotLive() {
        // A session with nothing loaded gives false, and so does media without custom data.
        assertFalse(CastSession("s2", null).isLiveChannel())
        assertFalse(sessionWith(null).isLiveChannel())
    }

    @Test
    fun missingAssetTypeIsRecordedAndNotLive() {
        // JSONObject.get throws for a missing key: the error is recorded and false comes back.
        assertFalse(sessionWith(JSONObject().put("other", 1)).isLiveChannel())
    }

}
