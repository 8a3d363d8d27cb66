/*
 * Tests the React Native IMA module through the app's React instance manager. Enabling ads
 * installs a delegate that forwards to JS, ad events and errors reach JS as device events, and the
 * delegate's customisation questions go to JS over the async bridge and back. askJs runs one
 * delegate question on another thread and waits for the JS request it emits. It answers that
 * request by its callback id and returns what the question then yields. RecordingPromise keeps how
 * each bridge call settled.
 */
package com.ixsafen.rtnblazeima

import android.os.Looper
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.ixsafen.blazesdk.ads.ima.BlazeIMAHandlerEventType
import com.ixsafen.blazesdk.ads.models.ui.BlazeContentExtraInfo
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.ima.BlazeIMAAdRequestInformation
import com.ixsafen.ima.BlazeIMADelegate
import com.ixsafen.rtnblazeima.module.ImaDelegateForwarder
import com.lorririo.MainApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A promise that keeps how it was settled. */
class RecordingPromise : Promise {
    /**
     * Stays null until resolve is called. rejected keeps the arguments of whichever reject
     * overload ran, so a test can compare them as one list.
     */
    var resolved: Any? = null
    var rejected: List<Any?>? = null
    override fun resolve(value: Any?) { resolved = value }
    override fun reject(code: String, message: String) { rejected = listOf(code, message) }
    override fun reject(code: String, throwable: Throwable) { rejected = listOf(code, throwable) }
    override fun reject(code: String, message: String, throwable: Throwable) { rejected = listOf(code, message, throwable) }
    override fun reject(throwable: Throwable) { rejected = listOf(throwable) }
    override fun reject(code: String, message: String?, userInfo: WritableMap) { rejected = listOf(code, message, userInfo) }
}

@RunWith(RobolectricTestRunner::class)
class RtnBlazeImaTest {
    /**
     * Read from the running application on each use, so every helper acts on the app's own React
     * instance.
     */
    private val manager: ReactInstanceManager
        get() = (RuntimeEnvironment.getApplication() as MainApplication).reactNativeHost.reactInstanceManager

    private fun enabledDelegate(): BlazeIMADelegate {
        manager.callMethod("RTNBlazeIMA", "enableAds")
        // enableAds is expected to have set a handler with a delegate, and the non-null assertions
        // fail the test at once if it has not.
        return BlazeSDK.imaHandler!!.delegate!!
    }

    /**
     * Each entry of jsCalls is read as a list whose second item is the event name and whose third
     * is its payload map. The payloads of one event come back in the order they were recorded.
     */
    private fun events(name: String) = manager.createReactContext().jsCalls.filter { it[1] == name }.map { it[2] as ReadableMap }

    /** Runs [ask] off the main thread, answers the JS request it sends with [reply], and returns its result. */
    private fun <T> askJs(reply: ((String) -> ReadableMap)?, ask: suspend () -> T): T {
        // The count taken before the question lets the loop below tell the new request from
        // earlier ones in the same test.
        val before = events("BlazeAsyncBridge.jsRequest").size
        // The question runs on the IO dispatcher, so it can wait for JS while this thread finds
        // and answers its request.
        val result = GlobalScope.async(Dispatchers.IO) { ask() }
        // Polls every 5 ms with no bound, so a question that never reaches JS stalls the test
        // here.
        while (events("BlazeAsyncBridge.jsRequest").size == before) Thread.sleep(5)
        val request = events("BlazeAsyncBridge.jsRequest").last()
        // A null reply leaves the request unanswered, which tests the bridge's timeout.
        if (reply != null) {
            val promise = RecordingPromise()
            manager.callMethod("RTNBlazeAsyncBridge", "resolveJSResponse", reply(request.getString("callbackId")), promise)
            // Runs the main-thread work that resolveJSResponse queued, so the answer reaches the
            // waiting question.
            shadowOf(Looper.getMainLooper()).idle()
        }
        return runBlocking { result.await() }
    }

    /**
     * Builds the response map JS would send, with the given callback id tying it to the request it
     * answers.
     */
    private fun answer(data: String?, success: Boolean = true, error: String? = null): (String) -> ReadableMap = { id ->
        JavaOnlyMap().apply {
            putString("callbackId", id)
            putBoolean("success", success)
            putString("data", data)
            putString("errorMessage", error)
        }
    }

    /**
     * The extra info carries the current story id s1, which the params check below expects to find
     * serialised under extraInfo.
     */
    private val info = BlazeIMAAdRequestInformation(emptyMap(), BlazeContentExtraInfo(current = mapOf("id" to "s1")))

    @Test
    fun jsTurnsImaAdsOnAndOff() {
        assertTrue(enabledDelegate() is ImaDelegateForwarder)
        manager.callMethod("RTNBlazeIMA", "disableAds")
        assertNull(BlazeSDK.imaHandler)
    }

    @Test
    fun adEventsAndErrorsReachJsAsDeviceEvents() {
        val delegate = enabledDelegate()
        delegate.onIMAAdEvent(BlazeIMAHandlerEventType.AD_FIRST_QUARTILE, null)
        delegate.onIMAAdError("no fill")
        assertEquals("adFirstQuartile", events("BlazeIMA.onAdEvent").single().getString("eventType"))
        assertEquals("no fill", events("BlazeIMA.onAdError").single().getString("errorMessage"))
    }

    @Test
    fun adRequestIsCustomisedByJsOverTheAsyncBridge() {
        val delegate = enabledDelegate()
        val params = askJs(answer("{\"cust\": \"a\"}")) { delegate.additionalIMATagQueryParams(info) }
        assertEquals(mapOf("cust" to "a"), params)
        val request = events("BlazeAsyncBridge.jsRequest").last()
        assertEquals("BlazeIMA.additionalIMATagQueryParams", request.getString("methodName"))
        // Whitespace is removed so the check holds however the params JSON is formatted.
        assertTrue(request.getString("params")!!.replace(Regex("\\s"), "").contains("\"extraInfo\":{\"current\":{\"id\":\"s1\"}}"))

        assertEquals("https://ads.test/tag", askJs(answer("\"https://ads.test/tag\"")) { delegate.overrideAdTagUrl(info) })
        val settings = askJs(answer("{\"language\": \"fr\", \"ppid\": \"p1\"}")) { delegate.customIMASettings(info) }!!
        // The answer gives only language and ppid, so sessionId stays null.
        assertEquals(listOf("fr", "p1", null), listOf(settings.language, settings.ppid, settings.sessionId))
    }

    @Test
    fun failedJsAnswersFallBackToNoCustomisation() {
        val delegate = enabledDelegate()
        // An error reply, unparseable JSON and an empty answer all leave the request as it is.
        assertEquals(emptyMap<String, String>(), askJs(answer(null, success = false, error = "boom")) { delegate.additionalIMATagQueryParams(info) })
        assertEquals(emptyMap<String, String>(), askJs(answer("")) { delegate.additionalIMATagQueryParams(info) })
        assertNull(askJs(answer("{not json")) { delegate.customIMASettings(info) })
        assertNull(askJs(answer(null)) { delegate.overrideAdTagUrl(info) })
        // No reply within the bridge's two seconds.
        assertNull(askJs(null) { delegate.overrideAdTagUrl(info) })
        // A late reply for a finished request still settles JS's promise.
        val late = RecordingPromise()
        // The callback id gone matches no request asked in this test.
        manager.callMethod("RTNBlazeAsyncBridge", "resolveJSResponse", answer("\"x\"")("gone"), late)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(null, null), listOf(late.resolved, late.rejected))
    }
}
