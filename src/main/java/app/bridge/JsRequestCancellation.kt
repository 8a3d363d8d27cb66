package app.bridge

import android.util.Log
import com.ixsafen.rtnblazesdk.shared.BlazeAsyncBridgeModule

/** Run when a JS request is cancelled: its callback is dropped, so a late reply finds nothing. */
internal class JsRequestCancellation(
    private val bridge: BlazeAsyncBridgeModule,
    private val callbackId: String,
    private val methodName: String
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        bridge.cleanupCallback(callbackId)
        Log.d("RTNBlazeAsyncBridge", "JS method call cancelled: $methodName")
    }
}
