/*
 * Drives AppBroadcastReceiver with HDMI audio plug intents. It checks that a new maximum channel
 * count changes the discovery's current route and that the sink's e then returns that route, while
 * an unchanged count leaves e returning null.
 */
package app.receivers

import ad.session.MultiplexListener
import ad.session.RouteDiscovery
import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RouteReceiverTest {
    private val sink = X1.t_2().apply { f0 = Looper.getMainLooper() }
    private val discovery = RouteDiscovery().apply {
        fabricEnabled = true
        // The discovery starts at X1.c_2(2), so a plug with 2 channels counts as no change and one
        // with 6 counts as a change.
        currentRoute = X1.c_2(2)
        assetCache = MultiplexListener(sink, 0)
    }

    /**
     * Builds a plug broadcast with plug state 1 and the given maximum channel count.
     */
    private fun hdmi(channels: Int) = Intent("android.media.action.HDMI_AUDIO_PLUG")
        .putExtra("android.media.extra.AUDIO_PLUG_STATE", 1)
        .putExtra("android.media.extra.MAX_CHANNEL_COUNT", channels)

    @Test
    fun audioPlugBroadcastSwitchesTheSinkRoute() {
        AppBroadcastReceiver(discovery, 3).onReceive(RuntimeEnvironment.getApplication(), hdmi(6))
        assertEquals(X1.c_2(6), discovery.currentRoute)
        assertEquals(X1.c_2(6), sink.e())
    }

    @Test
    fun unchangedRouteLeavesTheSinkAlone() {
        AppBroadcastReceiver(discovery, 3).onReceive(RuntimeEnvironment.getApplication(), hdmi(2))
        // With the same 2 channels as the current route, the sink is never touched.
        assertEquals(null, sink.e())
    }
}
