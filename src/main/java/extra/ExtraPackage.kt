/*
 * Hands React Native three native modules and six view managers, built new from the given context
 * on each call. The moments, stories and videos features each get one grid manager and one row
 * manager.
 */
package extra

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.ixsafen.rtnblazeima.module.BlazeIMASdkModule
import com.ixsafen.rtnblazesdk.BlazeSdkModule
import com.ixsafen.rtnblazesdk.moments.BlazeMomentsGridViewManager
import com.ixsafen.rtnblazesdk.moments.BlazeMomentsRowViewManager
import com.ixsafen.rtnblazesdk.stories.BlazeStoriesGridViewManager
import com.ixsafen.rtnblazesdk.stories.BlazeStoriesRowViewManager
import com.ixsafen.rtnblazesdk.videos.BlazeVideosGridViewManager
import com.ixsafen.rtnblazesdk.videos.BlazeVideosRowViewManager
import com.ixsafen.rtnblazesdk.shared.BlazeAsyncBridgeModule

/**
 * Registers its React Native modules and view managers, in AppReactHost's package list.
 */
class ExtraPackage() : ReactPackage {
    /**
     * Each call makes new module instances. None of them is reused by createViewManagers, even
     * though both get the same context.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = listOf(
        BlazeSdkModule(reactContext),
        BlazeIMASdkModule(reactContext),
        BlazeAsyncBridgeModule(reactContext),
    )

    /**
     * The managers come in grid-then-row pairs: moments first, then stories, then videos.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = listOf(
        BlazeMomentsGridViewManager(reactContext),
        BlazeMomentsRowViewManager(reactContext),
        BlazeStoriesGridViewManager(reactContext),
        BlazeStoriesRowViewManager(reactContext),
        BlazeVideosGridViewManager(reactContext),
        BlazeVideosRowViewManager(reactContext),
    )
}
