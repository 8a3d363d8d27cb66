/*
 * Configures the React Native host: no developer support, entry module "index", a fixed package
 * list and new-architecture hooks. Because isNewArchEnabled is always true, both new-architecture
 * getters return objects and their null branches are never taken. clear also drops the shared
 * reference held in ReactHostHolder.
 */
package app.support

import app.hauler.ModuleList
import app.hauler.ReactHostHolder
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.ReactPackageTurboModuleManagerDelegate
import com.facebook.react.bridge.UIManagerProvider
import com.google.android.datatransport.runtime.scheduling.jobscheduling.e_2
import com.horcrux.svg.SvgPackage
import com.lorririo.MainApplication
import com.reactnativecommunity.asyncstorage.AsyncStoragePackage
import com.reactnativecommunity.blurview.BlurViewPackage
import core.CorePackage
import extra.ExtraPackage
import multi.MultiPackage
import screens.ScreensPackage
import variant.VariantPackage
import java.util.ArrayList
import java.util.Arrays

class AppReactHost(application: MainApplication) : ReactNativeHost(application) {
    @JvmField val isNewArchEnabled: Boolean = true

    override fun getUseDeveloperSupport(): Boolean {
        return false
    }

    override fun getPackages(): List<ReactPackage> {
        // List order is the order the packages are handed to React Native; MultiPackage,
        // VariantPackage and ScreensPackage appear several times with different int arguments.
        val packages: MutableList<ReactPackage> = ArrayList(Arrays.asList<ReactPackage>(
            CorePackage(),  // Add your own packages here!
            VariantPackage(1),
            AsyncStoragePackage(),
            BlurViewPackage(),
            MultiPackage(3),
            MultiPackage(2),
            MultiPackage(12),
            MultiPackage(5),
            MultiPackage(14),
            MultiPackage(15),
            MultiPackage(16),
            MultiPackage(0),
            MultiPackage(6),
            MultiPackage(7),
            MultiPackage(8),
            ExtraPackage(),
            MultiPackage(11),
            MultiPackage(13),
            MultiPackage(1),
            ScreensPackage(1),
            ScreensPackage(0),
            SvgPackage(),
            MultiPackage(4),
            VariantPackage(0),
            MultiPackage(9)))
        // Added after construction; an ArrayList copy is used so the list can grow here.
        packages.add(MultiPackage(10))
        return packages
    }

    override fun getJSMainModuleName(): String {
        return "index"
    }

    /**
     * Supplies the TurboModule delegate builder, or null if the new architecture is off.
     */
    override fun getReactPackageTurboModuleManagerDelegateBuilder(): ReactPackageTurboModuleManagerDelegate.Builder? {
        if (isNewArchEnabled) {
            return ModuleList()
        }
        return null
    }

    override fun getUIManagerProvider(): UIManagerProvider? {
        if (isNewArchEnabled) {
            return e_2(this, 29)
        }
        return null
    }

    /**
     * Runs super.clear first, then nulls the holder so no stale host reference remains.
     */
    override fun clear() {
        super.clear()
        ReactHostHolder.reactHost = null
    }
}
