package core

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.lorririo.moengage.MoEngageModule
import com.lorririo.modules.PushNotification
import com.lorririo.modules.RNBundleManager

/**
 * Registers the app's own React Native modules and view managers, in AppReactHost's package list.
 */
class CorePackage() : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = listOf(
        MoEngageModule(reactContext),
        PushNotification(reactContext),
        RNBundleManager(reactContext),
    )

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = listOf()
}
