/*
 * Checks the Moat provider in two ways: the numeric event-code mapping, and an ad sequence sent
 * from JS through the React instance manager's Tracking module. MoatDispatcher.factory is swapped
 * for one that records each tracker it creates, and the video under test is set as
 * VideoContainer.current. Every dispatch is followed by idling the main looper, so posted work has
 * run before the next event. The shared VideoContainer.current and Tracking.trackers are reset at
 * the end.
 */
package com.lorririo.modules.tracking.providers.moat

import android.app.Activity
import android.os.Looper
import app.player4.BrightcoveVideoView
import app.player4.VideoView
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.uimanager.ThemedReactContext
import com.ixdenor.analytics.mobile.nine.MoatFactory
import com.ixdenor.analytics.mobile.nine.ReactiveVideoTracker
import com.ixdenor.analytics.mobile.nine.ReactiveVideoTrackerPlugin
import com.lorririo.MainApplication
import com.lorririo.modules.tracking.Tracking
import com.lorririo.modules.video.VideoContainer
import kotlin.concurrent.thread
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import com.ixdenor.analytics.mobile.nine.MoatAdEventType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MoatTest {
    @Test
    fun unknownEventCodesMapToNothing() {
        // Code 9 maps to the volume-change type, and 10 has no mapping, so init returns null
        // rather than failing.
        assertEquals(MoatEventType.NINEMoatAdEventVolumeChange, MoatEventType.init(9))
        assertNull(MoatEventType.init(10))
    }

    @Test
    fun jsStartEventTracksTheCurrentVideoUntilTheAdCompletes() {
        val created = mutableListOf<ReactiveVideoTracker>()
        MoatDispatcher.factory = object : MoatFactory() {
            // Delegates to the normal factory and only keeps each created tracker for the
            // assertions.
            override fun createCustomTracker(plugin: ReactiveVideoTrackerPlugin) = super.createCustomTracker(plugin).also { created += it }
        }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val video = BrightcoveVideoView(VideoView(ThemedReactContext(null, activity)), activity)
        VideoContainer.current = video
        val manager = (RuntimeEnvironment.getApplication() as MainApplication).reactNativeHost.reactInstanceManager
        // The tracker reads the advertising id, so JS adds it off the main thread.
        thread { manager.callMethod("Tracking", "add", JavaOnlyMap().apply { putMap("Moat", JavaOnlyMap()) }) }.join()
        fun send(type: Int, props: JavaOnlyMap) {
            manager.callMethod("Tracking", "dispatch", "Moat", JavaOnlyMap().apply { putInt("type", type); putMap("props", props) })
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Type 1, with a partner code, a 30.0 duration and ad metrics, starts a tracker on the
        // current video.
        send(1, JavaOnlyMap().apply {
            putString("partnerCode", "p1"); putDouble("duration", 30.0); putDouble("progress", 0.0)
            putMap("adMetrics", JavaOnlyMap().apply { putString("level1", "x") })
        })
        // Type 0 carries progress; reaching 30.0, the duration given at start, yields the COMPLETE
        // event asserted below.
        send(0, JavaOnlyMap().apply { putDouble("progress", 30.0) })
        // After the end there is no tracker until the next start: this one is dropped.
        send(0, JavaOnlyMap().apply { putDouble("progress", 30.0) })
        val tracker = created.single()
        assertEquals("p1", tracker.plugin.partnerCode)
        assertSame(video, tracker.view)
        // The size entry is added beside the metrics sent from JS, and it reads 0x0 for this view.
        assertEquals(mapOf("level1" to "x", "size" to "0x0"), tracker.adMetadata)
        assertEquals(listOf(MoatAdEventType.AD_EVT_START, MoatAdEventType.AD_EVT_COMPLETE), tracker.events.map { it.eventType })
        assertFalse(tracker.tracking)
        VideoContainer.current = null
        Tracking.trackers.clear()
    }
}
