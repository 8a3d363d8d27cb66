/*
 * Suspends the caller until the bridge resumes the continuation stored under callbackId.
 * Cancellation handling is attached only after the request has been sent.
 */
package app.bridge

import android.util.Log
import com.ixsafen.rtnblazesdk.shared.BlazeAsyncBridgeModule
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

internal class JsRequestSuspension(
    private val bridge: BlazeAsyncBridgeModule,
    private val callbackId: String,
    private val methodName: String,
    private val params: Any?
) {
    suspend operator fun invoke(): Any? {
        return suspendCancellableCoroutine { continuation ->
            try {
                // The continuation is stored before sending, so a reply that arrives at once can
                // still find it.
                bridge.storeCallback(callbackId, continuation)
                bridge.sendJSRequest(methodName, params, callbackId)
                continuation.invokeOnCancellation(
                    JsRequestCancellation(bridge, callbackId, methodName)
                )
            } catch (t: Throwable) {
                // If setup throws, the stored callback is dropped and the caller resumes with that
                // error.
                bridge.cleanupCallback(callbackId)
                Log.e("RTNBlazeAsyncBridge", "Error setting up JS method call: $methodName", t)
                continuation.resumeWithException(t)
            }
        }
    }
}
