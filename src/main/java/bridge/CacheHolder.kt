package bridge

import com.ixsafen.rtnblazesdk.shared.BlazeAsyncBridge
import com.ixsafen.rtnblazesdk.shared.BlazeAsyncBridgeModule
import com.facebook.react.bridge.ReactApplicationContext

/** Finds the async bridge module registered with React Native. */
object CacheHolder {
    /** Null when no async bridge module is registered in the context. */
    fun getAsyncBridge(context: ReactApplicationContext): BlazeAsyncBridge? =
        context.getNativeModule(BlazeAsyncBridgeModule.NAME) as? BlazeAsyncBridge
}
