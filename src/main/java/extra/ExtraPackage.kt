package extra

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.ixsafen.rtnblazeima.module.BlazeIMASdkModule
import com.ixsafen.rtnblazesdk.BlazeSdkModule
import com.ixsafen.rtnblazesdk.shared.BlazeAsyncBridgeModule

/**
 * Registers its React Native modules and view managers, in AppReactHost's package list.
 */
class ExtraPackage() : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = listOf(
        BlazeSdkModule(reactContext),
        BlazeIMASdkModule(reactContext),
        BlazeAsyncBridgeModule(reactContext),
    )

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = listOf()
}
