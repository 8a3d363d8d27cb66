/*
 * Checks the React Native "Tracking" module's "add" call with a "Moat" entry. When called on the
 * main thread it keeps no tracker, and when called on another thread it registers one. Afterwards
 * the analytics SDK instance holds the application and has advertising-id collection disabled.
 */
package com.ixdenor.analytics.mobile.nine

import analytics.RawValueEnum
import com.facebook.react.bridge.JavaOnlyMap
import com.lorririo.MainApplication
import com.lorririo.modules.tracking.Tracking
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class MoatAnalyticsTest {
    @Test
    fun addingTheMoatTrackerStartsTheSdkOffTheMainThreadOnly() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        val manager = app.reactNativeHost.reactInstanceManager
        val add = JavaOnlyMap().apply { putMap("Moat", JavaOnlyMap()) }
        // The advertising id may not be read on the main thread, so no tracker is kept.
        manager.callMethod("Tracking", "add", add)
        // The call on the main thread leaves nothing in the shared trackers map.
        assertNull(Tracking.trackers[RawValueEnum.moat])
        thread { manager.callMethod("Tracking", "add", add) }.join()
        // Removing the tracker also keeps the shared static map empty for other tests.
        assertNotNull(Tracking.trackers.remove(RawValueEnum.moat))
        val sdk = MoatAnalytics.getInstance() as MoatAnalyticsImpl
        assertSame(app, sdk.application)
        assertTrue(sdk.options.disableAdIdCollection)
    }
}
