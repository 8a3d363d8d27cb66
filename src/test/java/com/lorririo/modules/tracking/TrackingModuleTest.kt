package com.lorririo.modules.tracking

import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lorririo.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TrackingModuleTest {
    private val manager = (RuntimeEnvironment.getApplication() as MainApplication).reactNativeHost.reactInstanceManager

    @Test
    fun jsErrorIsRecordedWithItsFrames() {
        val frames = JavaOnlyArray().apply {
            pushMap(JavaOnlyMap().apply { putString("functionName", "render"); putString("fileName", "app.js"); putInt("lineNumber", 12) })
            pushMap(JavaOnlyMap().apply { putString("fileName", "index.js") })
        }
        manager.callMethod("Tracking", "recordCustomExceptionName", "TypeError", "x is undefined", frames, "on home")
        val crashlytics = FirebaseCrashlytics.getInstance()
        assertEquals("on home", crashlytics.logs.last())
        val error = crashlytics.exceptions.last()
        assertEquals("TypeError\nx is undefined", error.message)
        assertEquals("render", error.stackTrace[0].methodName)
        assertEquals(12, error.stackTrace[0].lineNumber)
        assertEquals("Unknown Function", error.stackTrace[1].methodName)
        assertEquals(-1, error.stackTrace[1].lineNumber)
    }
}
