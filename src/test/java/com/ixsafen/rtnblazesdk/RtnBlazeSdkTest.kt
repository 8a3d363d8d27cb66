/*
 * Tests the JS bridge, the SDK entry points and how results settle promises, all under
 * Robolectric. The bridge tests act as the JS side. They start a request on an IO coroutine, then
 * poll the context's recorded jsCalls until it appears. They read its callbackId and reply through
 * resolveJSResponse. They idle the main looper so the reply is delivered, then await the request's
 * outcome. The SDK test resets the SDK's init flag first, because its assertions depend on
 * starting uninitialized.
 */
package com.ixsafen.rtnblazesdk

import android.os.Looper
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableMap
import app.bridge.DispatchedJsRequest
import app.bridge.JsRequestRunner
import com.ixsafen.blazesdk.delegates.BlazePlayerEntryPointDelegate
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.shared.models.BlazeEntryPointTriggerSource
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerStyle
import com.ixsafen.blazesdk.shared.results.ErrorDomain
import com.ixsafen.blazesdk.shared.results.ErrorReason
import com.ixsafen.rtnblazeima.RecordingPromise
import com.ixsafen.rtnblazesdk.customization.BlazeEnumMapper
import com.ixsafen.rtnblazesdk.shared.BlazeAsyncBridgeModule
import com.ixsafen.rtnblazesdk.shared.callJSMethod
import com.ixsafen.rtnblazesdk.utils.BlazePlayerEventRTNOnMomentStartParams
import com.ixsafen.rtnblazesdk.utils.handleResult
import com.ixsafen.rtnblazesdk.utils.parsing.JsonUtils
import com.lorririo.MainApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * The bridge's Gson matches JSON strings against rawValue, so "square" reads as SQUARE and "oval"
 * matches no constant.
 */
enum class Shape(override val rawValue: String) : BlazeEnumMapper<String> { ROUND("round"), SQUARE("square") }

/**
 * The target type for typedCall, whose enum field is nullable.
 */
data class Sample(val count: Int, val shape: Shape?)

@RunWith(RobolectricTestRunner::class)
class RtnBlazeSdkTest {
    private val manager
        get() = (RuntimeEnvironment.getApplication() as MainApplication).reactNativeHost.reactInstanceManager

    /**
     * Builds a new React context on each call, and the !! fails the test if the bridge module is
     * not registered.
     */
    private fun bridge() = manager.createReactContext().getNativeModule(BlazeAsyncBridgeModule::class.java)!!

    /** Sends a typed JS request through the bridge and answers it with [data]. */
    private fun typedCall(data: String): Result<Sample> {
        // The current size is saved so the new request can be detected by the list growing.
        val calls = manager.createReactContext().jsCalls
        val before = calls.size
        // Runs off the test thread so that thread can poll and reply. runCatching keeps a failure
        // as a Result so its exception type can be checked.
        val result = GlobalScope.async(Dispatchers.IO) { runCatching { bridge().callJSMethod<Sample, String>("Widget.sample", "p") } }
        // This waits with no timeout: if the request never reaches JS, the test hangs.
        while (calls.size == before) Thread.sleep(5)
        // The third recorded argument is the request map, and its callbackId ties the reply to the
        // waiting call.
        val id = (calls.last()[2] as ReadableMap).getString("callbackId")
        val reply = JavaOnlyMap().apply { putString("callbackId", id); putBoolean("success", true); putString("data", data) }
        manager.callMethod("RTNBlazeAsyncBridge", "resolveJSResponse", reply, RecordingPromise())
        // Without this idle, work posted to the main looper would not run and the await below
        // could block.
        shadowOf(Looper.getMainLooper()).idle()
        return runBlocking { result.await() }
    }

    @Test
    fun typedJsAnswersAreParsedWithTheBridgeGson() {
        // Numbers round to Int and enums are read by their raw value.
        assertEquals(Sample(3, Shape.SQUARE), typedCall("{\"count\": 2.6, \"shape\": \"square\"}").getOrThrow())
        // "null", bad JSON and an unknown enum value all fail as a type error.
        for (bad in listOf("null", "{count", "{\"count\": 1, \"shape\": \"oval\"}")) {
            assertTrue(typedCall(bad).exceptionOrNull() is BlazeAsyncBridgeModule.BlazeAsyncError.TypeError)
        }
        // Whole numbers in untyped JSON stay Int, the rest Double.
        assertEquals(mapOf("a" to 2, "b" to 2.5), JsonUtils.getGson().fromJson("{\"a\": 2.0, \"b\": 2.5}", Map::class.java))
        // The parameter is written under the JSON key momentId.
        assertEquals("{\"momentId\":\"m1\"}", BlazePlayerEventRTNOnMomentStartParams("m1").toJsonString())
    }

    @Test
    fun mainThreadJsRequestsResolveAndCancel() {
        val calls = manager.createReactContext().jsCalls
        val main = shadowOf(Looper.getMainLooper())
        // Here the caller supplies the callbackId itself, and the payload is a plain map.
        val answered = GlobalScope.async(Dispatchers.IO) { JsRequestRunner(DispatchedJsRequest(bridge(), "cb-1", "Widget.size", mapOf("w" to 2))).invoke() }
        // The main looper is idled while polling because the request only reaches JS after
        // main-thread work runs.
        while (calls.isEmpty()) { main.idle(); Thread.sleep(5) }
        assertEquals("cb-1", (calls.last()[2] as ReadableMap).getString("callbackId"))
        val reply = JavaOnlyMap().apply { putString("callbackId", "cb-1"); putBoolean("success", true); putString("data", "42") }
        manager.callMethod("RTNBlazeAsyncBridge", "resolveJSResponse", reply, RecordingPromise())
        main.idle()
        // The answer is the reply's data string, unparsed.
        assertEquals("42", runBlocking { answered.await() })

        // A cancelled request drops its callback: JS's late reply reaches no caller.
        val cancelled = GlobalScope.async(Dispatchers.IO) { JsRequestRunner(DispatchedJsRequest(bridge(), "cb-2", "Widget.size", null)).invoke() }
        while (calls.size < 2) { main.idle(); Thread.sleep(5) }
        // The cancel comes after JS has received the request but before any reply.
        cancelled.cancel()
        while (!cancelled.isCompleted) { main.idle(); Thread.sleep(5) }
        assertTrue(cancelled.isCancelled)
        // The log line, tagged with the method name, shows the cancel path ran.
        assertTrue(ShadowLog.getLogsForTag("RTNBlazeAsyncBridge").any { it.msg == "JS method call cancelled: Widget.size" })
    }

    /** The SDK calls BlazeSdkModule makes: each needs an initialized SDK and valid input. */
    @Test
    fun sdkEntryPointsCheckInitialisationAndInput() {
        // This uses reflection to clear the SDK's static initialized flag, so the next playMoment
        // sees an uninitialized SDK.
        BlazeSDK::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(null, false)
        val results = mutableListOf<BlazeResult<*>>()
        BlazeSDK.playMoment("m1", BlazeMomentsPlayerStyle(), BlazeEntryPointTriggerSource.ENTRYPOINT, null) { results += it }
        val errors = mutableListOf<ErrorReason?>()
        // A blank key fails with INVALID_API_KEY, and "USA" fails the geo check. "us" succeeds, so
        // its success callback adds null. The fourth call fails as already initialized.
        BlazeSDK.init(" ", null, 0, BlazeCachingLevel.HIGH, null, null, null, null, {}) { errors += it.reason }
        BlazeSDK.init("key", null, 0, BlazeCachingLevel.HIGH, "USA", null, null, null, {}) { errors += it.reason }
        BlazeSDK.init("key", "u1", 20, BlazeCachingLevel.HIGH, "us", null, null, null, { errors += null }) { errors += it.reason }
        BlazeSDK.init("key", null, 0, BlazeCachingLevel.LOW, null, null, null, null, {}) { errors += it.reason }
        assertEquals(listOf(ErrorReason.INVALID_API_KEY, ErrorReason.INVALID_GEO_RESTRICTION_CODE, null, ErrorReason.SDK_ALREADY_INITIALIZED), errors)
        // The rejected second init left the state alone: the caching level is still HIGH, not LOW,
        // and the user id is still u1.
        assertEquals(listOf(BlazeCachingLevel.HIGH, "u1"), listOf(BlazeSDK.cachingLevel, BlazeSDK.externalUserId))

        val seen = mutableListOf<String>()
        // Records appear and dismiss events as strings, so one assertion checks their order.
        val delegate = object : BlazePlayerEntryPointDelegate {
            override fun onPlayerDidAppear(playerType: BlazePlayerType, sourceId: String?) { seen += "open $playerType $sourceId" }
            override fun onPlayerDidDismiss(playerType: BlazePlayerType, sourceId: String?) { seen += "close $sourceId" }
        }
        BlazeSDK.playMoment("m1", BlazeMomentsPlayerStyle(), BlazeEntryPointTriggerSource.ENTRYPOINT, delegate) { results += it }
        BlazeSDK.dismissCurrentPlayer()
        // A storyId counts only when it is not empty.
        assertTrue(BlazeSDK.canHandlePushNotification(mapOf("storyId" to "s1")))
        assertFalse(BlazeSDK.canHandlePushNotification(mapOf("storyId" to "")))
        // The video link opens a VIDEOS player for v7, while the mailto link reports INVALID_LINK
        // and never reaches the delegate.
        BlazeSDK.handleUniversalLink("https://example.test/video/v7", delegate) { results += it }
        BlazeSDK.handleUniversalLink("mailto:someone@example.test", delegate) { results += it }
        assertEquals(listOf("open MOMENTS m1", "close m1", "open VIDEOS v7"), seen)
        // In call order: the playMoment before init fails, then the later playMoment and the video
        // link succeed, and the mailto link fails.
        assertEquals(listOf(ErrorReason.APPLICATION_NOT_INITIALIZED, null, null, ErrorReason.INVALID_LINK),
            results.map { (it as? BlazeResult.Error)?.reason })
    }

    @Test
    fun resultsSettlePromisesAsJsExpects() {
        // A Unit success resolves the promise with null.
        val unit = RecordingPromise().apply { handleResult(BlazeResult.Success(Unit)) }
        assertNull(unit.resolved)
        assertEquals(7, RecordingPromise().apply { handleResult(BlazeResult.Success(7)) }.resolved)

        val failed = RecordingPromise()
        failed.handleResult(BlazeResult.Error(ErrorDomain.PLAYER, ErrorReason.UNEXPECTED, "no player", RuntimeException("gone"), mapOf("id" to "m1")))
        // The rejection is destructured as its code, message and user-info map.
        val (code, message, info) = failed.rejected!!
        assertEquals(listOf("BLAZE_CONVERTIBLE_ERROR", "no player"), listOf(code, message))
        // details is a JSON string inside the user info. It is parsed back here, with the cause's
        // message under underlyingError.
        val details = JsonUtils.getGson().fromJson((info as ReadableMap).getString("details"), Map::class.java)
        assertEquals(mapOf("domain" to "PLAYER", "reason" to "UNEXPECTED", "message" to "no player", "metadata" to mapOf("id" to "m1"), "underlyingError" to "gone"), details)
    }
}
