package com.ixsafen.rtnblazesdk.shared

import app.bridge.DefaultJsRequestTimeout
import app.bridge.JsRequestTimeout
import app.bridge.NoJsRequestParams

import r9.a_2

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.ixsafen.rtnblazesdk.utils.parsing.JsonUtils
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

class BlazeAsyncBridgeModule(
    private val context: ReactApplicationContext
) : ReactContextBaseJavaModule(context),
    BlazeAsyncBridge {

    /**
     * Maps each in-flight request to its caller. An entry lives from storeCallback until a reply,
     * timeout, cancellation or failure removes it. Callers on other threads add and remove entries
     * while the main thread reads them.
     */
    private val callbackMap = ConcurrentHashMap<String, (String?, Throwable?) -> Unit>()
    /**
     * Used by resolveJSResponse so that every reply is handled on the main thread, one at a time.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    companion object {
        const val NAME = "RTNBlazeAsyncBridge"
        private const val BRIDGE_ASYNC_FUNCTION_NAME = "BlazeAsyncBridge.jsRequest"
    }

    override fun getName(): String = NAME

    /**
     * Send a method call to JS with parameters serialized as JSON string
     * Internal use only - called by callJSMethodInternal
     */
    @Throws(BlazeAsyncError.TypeError::class)
    fun <P> sendJSRequest(
        name: String,
        params: P,
        callbackId: String
    ) {
        // Serialize params to JSON string using centralized Gson instance
        val paramsJson = params?.let { p ->
            try {
                // Skip serialization for NoJsRequestParams marker
                if (p is NoJsRequestParams) "null"
                else JsonUtils.createGson().toJson(p)
            } catch (e: Exception) {
                Log.e(NAME, "Failed to serialize params to JSON for method: $name", e)
                // Thrown inside the suspend block of callJSMethodInternal, whose catch removes the
                // already stored callback.
                throw BlazeAsyncError.TypeError("Failed to serialize params: ${e.message}")
            }
        } ?: "null"

        // params goes to JS as a JSON string, not a native map. Both null params and
        // NoJsRequestParams arrive as the string "null".
        val eventData = Arguments.createMap().apply {
            putString("methodName", name)
            putString("params", paramsJson)
            putString("callbackId", callbackId)
        }
        // sendJsEvent logs and swallows emit errors. If the event never reaches JS, no reply comes
        // and the caller fails only when the timeout expires.
        sendJsEvent(BRIDGE_ASYNC_FUNCTION_NAME, eventData)
        Log.d(NAME, "Sending JS request with JSON params: $name, callbackId: $callbackId")
    }

    /**
     * Send an event to JavaScript
     */
    private fun sendJsEvent(eventName: String, params: WritableMap) {
        try {
            val reactContext = context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            reactContext.emit(eventName, params)
        } catch (e: Exception) {
            Log.e(NAME, "Error sending event to JS: $eventName", e)
        }
    }

    /**
     * Store a callback with its ID and continuation
     */
    fun storeCallback(callbackId: String, continuation: CancellableContinuation<String?>) {
        callbackMap[callbackId] = { data, error ->
            handleCallbackResponse(callbackId, data, error, continuation)
        }
    }

    /**
     * Clean up a callback entry
     */
    fun cleanupCallback(callbackId: String) {
        callbackMap.remove(callbackId)
    }

    /**
     * Handle JS response for callback-based method calls
     */
    private fun handleCallbackResponse(
        callbackId: String,
        data: String?,
        error: Throwable?,
        continuation: CancellableContinuation<String?>
    ) {
        if (error != null) {
            continuation.resumeWithException(error)
        } else {
            continuation.resume(data)
        }
        // The entry is removed after resuming, so a duplicate reply for this ID finds nothing.
        cleanupCallback(callbackId)
    }

    /**
     * Handle JS response for promise-based method calls
     */
    internal fun handleJSResponse(response: ReadableMap, jsPromise: Promise) {
        val callbackId = response.getString("callbackId")
        if (callbackId == null) {
            jsPromise.reject("INVALID_RESPONSE", "Invalid response format: missing callbackId")
            return
        }

        // An entry that is already gone was removed by a timeout, a cancellation or an earlier
        // reply. The JS promise still resolves, so JS sees no error.
        val pendingCallback = callbackMap[callbackId]
        if (pendingCallback == null) {
            // This can happen if the callback was already handled (e.g., timeout triggered first)
            jsPromise.resolve(null)
            Log.d(NAME, "Received response for unknown callbackId: $callbackId (likely already handled)")
            return
        }

        val success = response.getBoolean("success")

        if (success) {
            val data = response.getString("data")
            // Call the callback with the extracted data
            pendingCallback(data, null)
            Log.d(NAME, "Resolved JS method call: callbackId: $callbackId")
        } else {
            // If errorMessage is absent, the caller gets a JSError with "Unknown error".
            val error = response.getString("errorMessage") ?: "Unknown error"
            pendingCallback(null, BlazeAsyncError.JSError(error))
            Log.d(NAME, "Rejected JS method call: callbackId: $callbackId, error: $error")
        }

        // Resolve the JS promise to indicate successful response handling
        jsPromise.resolve(null)
    }

    /**
     * Internal method to call JS method through bridge
     * Used by the callJSMethod extensions
     * Returns raw JSON string that will be parsed in the callJSMethod extensions
     */
    suspend fun <P> callJSMethodInternal(
        name: String,
        params: P,
        timeout: JsRequestTimeout
    ): String? {
        // Get timeout value based on the type
        val timeoutMs = when (timeout) {
            is DefaultJsRequestTimeout -> 2000L
            // JsRequestTimeout is sealed, so no else branch is needed
        }

        // A fresh UUID per call pairs the JS reply with this request.
        val callbackId = UUID.randomUUID().toString()

        // Add timeout handling
        return try {
            val request: suspend () -> String? = {
                suspendCancellableCoroutine { continuation ->
                    // Set up cancellation for this specific request
                    continuation.invokeOnCancellation {
                        // Timeouts also arrive here as cancellation, so a late reply finds no
                        // entry.
                        cleanupCallback(callbackId)
                    }

                    // The callback is stored before the request is sent, so even an immediate
                    // reply finds its entry.
                    storeCallback(callbackId, continuation)
                    sendJSRequest(name, params, callbackId)
                }
            }

            // With the default timeout, no reply within 2000 ms ends the call.
            withTimeout(timeoutMs) {
                request()
            }
        } catch (e: TimeoutCancellationException) {
            // The timeout is rethrown as TimeoutError. Removing an ID that is already absent does
            // nothing.
            cleanupCallback(callbackId)
            val errorMsg = "JS method call timed out: $name"
            throw BlazeAsyncError.TimeoutError(errorMsg)
        } catch (e: Throwable) {
            // Serialization TypeError, JSError and outer cancellation are all rethrown unchanged.
            cleanupCallback(callbackId)
            throw e
        }
    }

    /**
     * Internal method to handle the response from JS
     */
    @ReactMethod
    @a_2
    fun resolveJSResponse(response: ReadableMap, promise: Promise) {
        mainHandler.post {
            handleJSResponse(response, promise)
        }
    }

    /**
     * Required for NativeEventEmitter in JS
     */
    @ReactMethod
    @a_2
    fun addListener(eventName: String) {
    }

    /**
     * Required for NativeEventEmitter in JS
     */
    @ReactMethod
    @a_2
    fun removeListeners(count: Int) {
    }

    /**
     * TypeError covers params and result conversion, TimeoutError covers no reply in time, and
     * JSError carries the errorMessage sent by JS.
     */
    sealed class BlazeAsyncError(message: String) : Exception(message) {
        class TypeError(message: String) : BlazeAsyncError(message)
        class TimeoutError(message: String) : BlazeAsyncError(message)
        class JSError(message: String) : BlazeAsyncError(message)
    }
}
