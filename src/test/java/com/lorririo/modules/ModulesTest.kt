/*
 * Calls native modules through the React instance manager by module and method name, and reads the
 * results through TestPromise. The tests cover the storage bridge, user data, geolocation, memory
 * warnings, device information and the FadeView view manager. Asynchronous results are awaited by
 * polling with a ten-second cap; where callbacks are posted to the main looper, the poll also
 * idles that looper.
 */
package com.lorririo.modules

import android.Manifest
import android.content.ComponentCallbacks2
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lorririo.MainActivity
import com.lorririo.MainApplication
import com.moengage.core.analytics.MoEAnalyticsHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ModulesTest {
    /**
     * Records instead of forwarding. resolve stores the value. Each reject that takes a code
     * stores only the code and drops the message and throwable, while the throwable-only reject
     * stores the throwable, so error ends up a String or a Throwable depending on the overload the
     * module calls.
     */
    private class TestPromise : Promise {
        var value: Any? = null
        var error: Any? = null
        override fun resolve(value: Any?) { this.value = value }
        override fun reject(code: String?, message: String?) { error = code }
        override fun reject(code: String?, throwable: Throwable?) { error = code }
        override fun reject(code: String?, message: String?, throwable: Throwable?) { error = code }
        override fun reject(throwable: Throwable?) { error = throwable }
    }

    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private val manager = app.reactNativeHost.reactInstanceManager

    @Test
    fun storageBridgeSavesReadsAndRemovesAndSharesTheEnvironmentKey() {
        manager.callMethod("NativeStorageBridge", "save", "environment", "UAT", TestPromise())
        val read = TestPromise()
        // getEnvironment reads back what save stored under the key environment. clearEnvironment
        // removes that entry, so the generic get on the same key then resolves null.
        manager.callMethod("NativeStorageBridge", "getEnvironment", read)
        assertEquals("UAT", read.value)
        manager.callMethod("NativeStorageBridge", "clearEnvironment", TestPromise())
        val missing = TestPromise()
        manager.callMethod("NativeStorageBridge", "get", "environment", missing)
        assertNull(missing.value)
    }

    @Test
    fun userDataSetsTheNuidThatPushRegistrationWaitsForAndClearsIt() {
        // From the map, ssoUserId becomes the MoEngage unique id, and nuid goes to
        // MainApplication.processName and, with a "NUID: " prefix, to the Crashlytics user id.
        // clearUserData sets processName back to null.
        manager.callMethod("UserDataManager", "setUserData", JavaOnlyMap().apply { putString("nuid", "n1"); putString("ssoUserId", "sso-1") } as ReadableMap)
        assertEquals("sso-1", MoEAnalyticsHelper.attributes[MoEAnalyticsHelper.UNIQUE_ID])
        assertEquals("n1", MainApplication.processName)
        assertEquals("NUID: n1", FirebaseCrashlytics.getInstance().userId)
        manager.callMethod("UserDataManager", "clearUserData")
        assertNull(MainApplication.processName)
    }

    @Test
    fun geolocationNeedsPermissionAndKeepsTheLastFix() {
        val empty = TestPromise()
        manager.callMethod("Geolocation", "getCoordinates", empty)
        // Without permission, getCoordinates still resolves, with a map lacking latitude, while
        // getLocation rejects through the throwable overload.
        assertFalse((empty.value as ReadableMap).hasKey("latitude"))
        val denied = TestPromise()
        manager.callMethod("Geolocation", "getLocation", denied)
        assertTrue(denied.error is Throwable)

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val noFix = TestPromise()
        manager.callMethod("Geolocation", "getCoordinates", noFix)
        assertFalse((noFix.value as ReadableMap).hasKey("latitude"))
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = -33.5; longitude = 151.25; time = 1 }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        // setupLocationListener picks up the last known GPS fix and writes it to the location
        // preferences. The loop idles the main looper until latitude appears there or ten seconds
        // pass, and getCoordinates then reports the fix's longitude.
        manager.callMethod("Geolocation", "setupLocationListener")
        val stored = app.getSharedPreferences("location", Context.MODE_PRIVATE)
        val end = System.currentTimeMillis() + 10_000
        while (!stored.contains("latitude") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10)
        }
        val coordinates = TestPromise()
        manager.callMethod("Geolocation", "getCoordinates", coordinates)
        assertEquals(151.25, (coordinates.value as ReadableMap).getDouble("longitude"), 0.001)
    }

    @Test
    fun memoryWarningFromTheActivityReachesJavaScript() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val context = manager.currentReactContext!!
        context.jsCalls.clear()
        // The trim callback becomes exactly one memoryWarning emit with a null payload. Clearing
        // jsCalls first keeps the calls made during start-up out of single().
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW)
        assertEquals(listOf("RCTDeviceEventEmitter.emit", "memoryWarning", null), context.jsCalls.single())
    }

    @Test
    fun deviceConstantsAndAdTrackingStatusOffTheMainThread() {
        val device = manager.createReactContext().getNativeModule("DeviceInformation") as DeviceInformation
        assertEquals("Android", device.constants!!["systemName"])
        val status = TestPromise()
        manager.callMethod("DeviceInformation", "advertisingStatus", status)
        val end = System.currentTimeMillis() + 10_000
        // The status is awaited until the promise resolves or rejects, or until ten seconds pass.
        // A timeout leaves value null and fails the assertion.
        while (status.value == null && status.error == null && System.currentTimeMillis() < end) Thread.sleep(10)
        assertEquals(true, status.value)
    }

    @Test
    fun fadeViewIsAFadingContainer() {
        manager.createReactContext()
        val fade = manager.viewManagers["FadeView"] as FadeView
        val view = fade.createView(ThemedReactContext(manager.createReactContext(), app))
        assertTrue(view.isVerticalFadingEdgeEnabled)
    }
}
