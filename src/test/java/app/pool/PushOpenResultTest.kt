package app.pool

import android.content.Context
import com.bugsnag.android.Bugsnag
import com.lorririo.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import push.neolane.NeolaneClient

@RunWith(RobolectricTestRunner::class)
class PushOpenResultTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    @Test
    fun failedPushOpenReportIsSentToBugsnagWithItsIds() {
        app.getSharedPreferences("nine_prefs", Context.MODE_PRIVATE).edit()
            .putString("tray_deep_link_url", "app://show/1").putString("_mId", "42").putString("_dId", "7").commit()
        // No tracking host is known, so the open report fails.
        NeolaneClient.INSTANCE.trackingUrl = null
        val before = Bugsnag.sentEvents.size
        app.reactNativeHost.reactInstanceManager.callMethod("PushNotification", "deliverDeepLinkIfAvailable")
        val deadline = System.currentTimeMillis() + 10_000
        while (Bugsnag.sentEvents.size == before && System.currentTimeMillis() < deadline) Thread.sleep(20)
        val neolane = Bugsnag.sentEvents.last().metadata["neolane"]!!
        assertEquals(listOf("Neolane error 21", "42", "7"), listOf(neolane["message"], neolane["messageId"], neolane["deliveryId"]))
    }
}
