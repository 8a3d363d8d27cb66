/*
 * Exercises the orientation and picture-in-picture modules against a MainActivity built through
 * create, start and resume for each test. The tests check how a manual landscape lock and a plain
 * one react to unlocking and to device rotation. They also check that a configuration change is
 * handled in place and reported to JS with the new size in dp, and that PiP capability and PiP
 * mode changes reach JS.
 */
package com.lorririo.modules

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.provider.Settings
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import com.lorririo.MainActivity
import com.lorririo.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class OrientationManagerTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private val manager = app.reactNativeHost.reactInstanceManager
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity: Activity = controller.get()

    @Test
    fun manualLockHoldsUntilTheDeviceTurns() {
        manager.callMethod("OrientationManager", "lockToLandscapeManually")
        manager.callMethod("OrientationManager", "unlockAllOrientations")
        // The manual lock survives unlockAllOrientations, and the activity still requests fixed
        // landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)

        Settings.System.putInt(app.contentResolver, "accelerometer_rotation", 1)
        // With auto-rotate turned on in system settings, a 90-degree reading from the module's
        // orientation listener releases the manual lock back to unspecified.
        OrientationManager.instance.mOrientationListener.onOrientationChanged(90)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.requestedOrientation)

        // A plain lock is no manual lock: unlocking releases it.
        manager.callMethod("OrientationManager", "lockToLandscape")
        // The plain lock requests sensor landscape, which allows either landscape side, unlike the
        // fixed landscape that the manual lock requested.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.requestedOrientation)
        manager.callMethod("OrientationManager", "unlockAllOrientations")
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.requestedOrientation)
    }

    @Test
    fun rotationSendsTheNewWindowSizeToJs() {
        // The qualifiers describe an 800 by 360 dp landscape screen. configurationChange applies
        // them to the running activity, and idling the looper lets the posted event reach JS.
        RuntimeEnvironment.setQualifiers("w800dp-h360dp-land")
        controller.configurationChange()
        ShadowLooper.idleMainLooper()
        // Each jsCalls entry holds the emitter method, the event name and the payload, so index 1
        // selects the event and index 2 gives its map.
        val size = manager.currentReactContext.jsCalls.last { it[1] == "orientationWillChange" }[2] as ReadableMap
        assertEquals(listOf(800.0, 360.0), listOf(size.getDouble("width"), size.getDouble("height")))
        // The activity handles the change itself instead of being made again.
        assertSame(activity, controller.get())
    }

    @Test
    fun pipCapabilityFollowsTheDeviceFeature() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        var result: ReadableMap? = null
        manager.callMethod("PictureInPictureManager", "checkPipCapability", object : Promise {
            override fun resolve(value: Any?) { result = value as ReadableMap }
            override fun reject(code: String?, message: String?) {}
            override fun reject(code: String?, throwable: Throwable?) {}
            override fun reject(code: String?, message: String?, throwable: Throwable?) {}
            override fun reject(throwable: Throwable?) {}
        })
        assertTrue(result!!.getBoolean("isPipSupported"))
    }

    @Test
    fun pipModeChangeOfTheActivityReachesJs() {
        (activity as MainActivity).onPictureInPictureModeChanged(true, Configuration())
        val call = manager.currentReactContext.jsCalls.last { it[1] == "pipModeChanged" }
        assertTrue((call[2] as ReadableMap).getBoolean("setPipMode"))
    }
}
