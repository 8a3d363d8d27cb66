/*
 * Drives VideoContainer and OpenMeasurement tracking from JS through the React instance manager
 * and checks the measurement session that results. A view registered under React tag 31 is first
 * set as the obstruction view; then the OpenMeasurement tracker is added and started while a video
 * is current. The session found in Tracking.trackers must measure that video and list the overlay
 * as its one friendly obstruction. The main looper is idled before each check so work posted there
 * has run, and static state is reset at the end.
 */
package com.lorririo.modules.video

import android.app.Activity
import android.os.Looper
import android.view.View
import app.cylalix.AdSessionModule
import app.cylalix.internal.ActivationHolder
import app.cylalix.internal.FriendlyObstruction
import app.player4.BrightcoveVideoView
import app.player4.VideoView
import analytics.RawValueEnum
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.Promise
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.UIManagerModule
import com.lorririo.MainApplication
import com.lorririo.modules.tracking.Tracking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VideoContainerModuleTest {
    private val manager = (RuntimeEnvironment.getApplication() as MainApplication).reactNativeHost.reactInstanceManager

    @Test
    fun omSessionStartedFromJsMeasuresTheCurrentVideoWithJsObstructionView() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val overlay = View(activity)
        // Registering the overlay in the native view hierarchy under tag 31 lets
        // setObstructionView find it by that tag.
        manager.createReactContext().getNativeModule(UIManagerModule::class.java)!!.nativeViewHierarchyManager.addView(31, overlay)
        var resolved: Any? = null
        manager.callMethod("VideoContainer", "setObstructionView", 31, object : Promise {
            override fun resolve(value: Any?) { resolved = value }
            override fun reject(code: String?, message: String?) {}
            override fun reject(code: String?, throwable: Throwable?) {}
            override fun reject(code: String?, message: String?, throwable: Throwable?) {}
            override fun reject(throwable: Throwable?) {}
        })
        shadowOf(Looper.getMainLooper()).idle()
        // Once the main looper has run, the promise has resolved with true.
        assertEquals(true, resolved)

        val video = BrightcoveVideoView(VideoView(ThemedReactContext(null, activity)), activity)
        VideoContainer.current = video
        manager.callMethod("Tracking", "add", JavaOnlyMap().apply { putMap("OpenMeasurement", JavaOnlyMap()) })
        manager.callMethod("Tracking", "start", "OpenMeasurement")
        shadowOf(Looper.getMainLooper()).idle()
        // getValue throws if no OpenMeasurement tracker was added; the tracker's handle is the
        // AdSessionModule that holds the session.
        val session = (Tracking.trackers.getValue(RawValueEnum.om).handle as AdSessionModule).adSession!!
        assertTrue(session.started && ActivationHolder.activation.active)
        assertSame(video, session.adView.get())
        assertSame(overlay, (session.friendlyObstructions.single() as FriendlyObstruction).viewReference.get())
        // These statics are shared, so they are cleared to keep this video and overlay out of
        // later tests.
        VideoContainer.current = null
        VideoContainer.obstructionView = null
        Tracking.trackers.clear()
    }
}
