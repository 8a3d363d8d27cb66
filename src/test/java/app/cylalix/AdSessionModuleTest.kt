/*
 * Checks that AdSessionModule.stop finishes the ad session on the main looper and clears the
 * module's state. The test wires the session, media events and a non-ready state by hand, then
 * idles the looper to run the posted work.
 */
package app.cylalix

import android.os.Looper
import app.cylalix.adsession.AdSession
import app.cylalix.adsession.MediaEvents
import app.cylalix.adsession.NativeAdSessionContext
import app.cylalix.internal.VolumeSnapshot
import io.branch.referral.ObjectHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdSessionModuleTest {
    @Test
    fun stopFinishesTheOmSessionOnTheUiThread() {
        val module = AdSessionModule(hashMapOf())
        val session = AdSession(ObjectHolder(9), NativeAdSessionContext())
        module.adSession = session
        module.mediaEvents = MediaEvents(session)
        module.state = 2
        module.stop()
        // Finishing is posted rather than run inline, so the session is still open until the
        // looper idles.
        assertFalse(session.finished)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(session.finished)
        // Finishing also removes the session from the VolumeSnapshot registry, drops the media
        // events and returns state to STATE_READY.
        assertFalse(VolumeSnapshot.instance.sessions.contains(session))
        assertNull(module.mediaEvents)
        assertEquals(AdSessionModule.STATE_READY, module.state)
    }

}
