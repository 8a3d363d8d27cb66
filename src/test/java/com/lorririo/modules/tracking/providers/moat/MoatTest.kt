package com.lorririo.modules.tracking.providers.moat

import android.view.View
import com.ixdenor.analytics.mobile.nine.MoatAdEvent
import com.ixdenor.analytics.mobile.nine.MoatAdEventType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MoatTest {
    @Test
    fun customTrackerTracksTheAdAndTakesItsEvents() {
        val tracker = MoatDispatcher.createCustomTracker("partner")
        assertEquals("partner", tracker.plugin.partnerCode)
        val view = View(RuntimeEnvironment.getApplication())
        MoatDispatcher.trackVideoAd(tracker, mapOf("size" to "1x1"), 30, view)
        val event = MoatAdEvent(MoatEventType.init(2)!!.moatEvent, 7)
        MoatDispatcher.dispatchEvent(tracker, event)
        assertSame(view, tracker.view)
        assertEquals(MoatAdEventType.AD_EVT_FIRST_QUARTILE, tracker.events.single().eventType)
        // A null tracker is ignored.
        MoatDispatcher.dispatchEvent(null, event)
    }

    @Test
    fun unknownEventCodesMapToNothing() {
        assertEquals(MoatEventType.NINEMoatAdEventVolumeChange, MoatEventType.init(9))
        assertNull(MoatEventType.init(10))
    }
}
