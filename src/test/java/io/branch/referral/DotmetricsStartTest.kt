package io.branch.referral

import android.app.Activity
import android.provider.Settings
import com.lorririo.MainApplication
import dotmetrics.DotmetricsCore
import dotmetrics.DotmetricsState
import dotmetrics.DotmetricsTracker
import hauler.request.HaulerResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DotmetricsStartTest {
    @Test
    fun loadedConfigStartsTheSdkWithTheDeviceIdAndCountsActivities() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        ObjectHolder(app, 0).updateInfo(HaulerResult())
        assertEquals(Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID), DotmetricsCore.androidId)
        assertEquals(app, DotmetricsState.core!!.context)
        assertNotNull(DotmetricsTracker.listener)
        Robolectric.buildActivity(Activity::class.java).setup()
        assertEquals(1, DotmetricsState.activityCount.get())
    }
}
