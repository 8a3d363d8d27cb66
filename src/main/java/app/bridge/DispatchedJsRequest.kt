/*
 * Runs a JS bridge call on the main dispatcher. The caller suspends while a JsRequestSuspension,
 * built from the same four fields, waits for the reply there. The result then returns to the
 * caller's context.
 */
package app.bridge

import com.ixsafen.rtnblazesdk.shared.BlazeAsyncBridgeModule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DispatchedJsRequest(
    private val bridge: BlazeAsyncBridgeModule,
    private val callbackId: String,
    private val methodName: String,
    private val params: Any?
) {
    suspend operator fun invoke(): Any? = withContext(Dispatchers.Main) {
        JsRequestSuspension(
            bridge = bridge,
            callbackId = callbackId,
            methodName = methodName,
            params = params
        ).invoke()
    }
}
