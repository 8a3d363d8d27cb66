/*
 * Supplies React Native with the app's native modules and view managers when the host asks a
 * package for them. Each call builds new instances, the modules bound to the context passed in,
 * and the two methods share no state.
 */
package core

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.lorririo.moengage.MoEngageModule
import com.lorririo.modules.DeviceInformation
import com.lorririo.modules.FadeView
import com.lorririo.modules.Geolocation
import com.lorririo.modules.MemoryWarningEventsModule
import com.lorririo.modules.NativeStorageBridge
import com.lorririo.modules.PushNotification
import com.lorririo.modules.RNBundleManager
import com.lorririo.modules.UserDataManager
import com.lorririo.modules.chromecast.Chromecast
import com.lorririo.modules.chromecast.RouteButton
import com.lorririo.modules.tracking.providers.nielsen.NielsenInterface
import com.lorririo.modules.OrientationManager
import com.lorririo.modules.PictureInPictureManager
import com.lorririo.modules.tracking.Tracking
import com.lorririo.modules.video.Controls
import com.lorririo.modules.video.VideoContainer
import com.lorririo.modules.video.VideoContainerModule

/**
 * Registers the app's own React Native modules and view managers, in AppReactHost's package list.
 */
class CorePackage() : ReactPackage {
    /**
     * Builds one instance of each listed module per call, all receiving the same context, returned
     * in list order.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = listOf(
        MoEngageModule(reactContext),
        PushNotification(reactContext),
        RNBundleManager(reactContext),
        DeviceInformation(reactContext),
        MemoryWarningEventsModule(reactContext),
        NativeStorageBridge(reactContext),
        UserDataManager(reactContext),
        Geolocation(reactContext),
        NielsenInterface(reactContext),
        Chromecast(reactContext),
        OrientationManager(reactContext),
        PictureInPictureManager(reactContext),
        Tracking(reactContext),
        Controls(reactContext),
        VideoContainerModule(reactContext),
    )

    /**
     * View managers take no context here; these three classes are what the JavaScript side can
     * render as native views.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = listOf(
        FadeView(),
        RouteButton(),
        VideoContainer(),
    )
}
