/*
 * Gives JS device details: a fixed map of constants that JS reads synchronously, and an
 * advertising-tracking flag delivered later through a promise. Each advertisingStatus call runs on
 * one shared IO coroutine scope. That scope is cancelled when the host is destroyed, so later
 * launches never run their body.
 */
package com.lorririo.modules

import android.os.Build
import android.provider.Settings
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.lorririo.MainApplication
import extensions.isLowMemory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class DeviceInformation(val reactContext: ReactApplicationContext): ReactContextBaseJavaModule(reactContext) {
    /**
     * A plain Job, not a supervisor; each call catches its own exceptions, so one failure does not
     * cancel the scope for the others.
     */
    private val scope: CoroutineScope = CoroutineScope(Job() + Dispatchers.IO)

    init {
        // Cancel the module's coroutines when the host goes away
        reactContext.addLifecycleEventListener(object : LifecycleEventListener {
            override fun onHostResume() {}

            override fun onHostPause() {}

            override fun onHostDestroy() {
                scope.cancel()
                // The listener removes itself so the context does not keep referencing it after
                // destroy.
                reactContext.removeLifecycleEventListener(this)
            }
        })
    }

    override fun getName(): String {
        return "DeviceInformation"
    }

    // Resolves the advertising tracking status
    @ReactMethod
    fun advertisingStatus(promise: Promise) {
        scope.launch {
            try {
                // This is a blocking call, which is why it runs on the IO dispatcher. It resolves
                // true when the user has limited ad tracking; any exception rejects the promise.
                val info = AdvertisingIdClient.getAdvertisingIdInfo(this@DeviceInformation.reactContext)
                promise.resolve(info.isLimitAdTrackingEnabled)
            } catch (e: Exception) {
                promise.reject(e)
            }
        }
    }

    // Constants exposed to JS. These can be retrieved synchronously within JS.
    override fun getConstants(): Map<String, Any?>? {
        // Every value is read when getConstants runs. bundleInfo is always an empty map, and name
        // is Build.USER as it stands.
        return mapOf<String, Any?>(
            Pair<String, Any?>("identifierForVendor", Settings.Secure.getString(reactContext.contentResolver, Settings.Secure.ANDROID_ID)),
            Pair<String, Any?>("bundleInfo", HashMap<String, Any?>()),
            Pair<String, Any?>("name", Build.USER),
            Pair<String, Any?>("model", Build.MODEL),
            Pair<String, Any?>("systemName", "Android"),
            Pair<String, Any?>("systemVersion", Build.VERSION.RELEASE),
            Pair<String, Any?>("isLowMemory", MainApplication.instance.isLowMemory)
        )
    }
}
