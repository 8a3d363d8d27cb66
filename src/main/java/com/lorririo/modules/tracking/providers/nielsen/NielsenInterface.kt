/*
 * Exposes a React Native method that reads an opt-out URL from the instance in NielsenSdkHolder.a
 * and returns it through a Promise. It rejects only when the holder is null; otherwise it always
 * resolves, even after a failed or throwing lookup.
 */
package com.lorririo.modules.tracking.providers.nielsen

import android.util.Log
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import f.r.a.a.k as NielsenLogger
import f.r.a.a.g as NielsenSdk
import f.s.i.l.a.e.a as NielsenSdkHolder

class NielsenInterface(
    reactContext: ReactApplicationContext
) : ReactContextBaseJavaModule(reactContext) {
    @ReactMethod
    fun getOptOutUrl(promise: Promise) {
        NielsenSdkHolder.a?.let { nielsenSDKlocal: NielsenSdk ->
            var optOutUrl: String? = ""
            // This prefix is used only in the debug log, and only when the URL is non-empty.
            val strUrlFlag = "SUCCESS; "
            nielsenSDKlocal.k?.a("userOptOutURLString", optOutUrl)
            try {
                val nielsenSdkLogger: NielsenLogger? = nielsenSDKlocal.m
                if (nielsenSdkLogger == null) {
                    if (NielsenSdk.a('E')) Log.e(
                        "NielsenAPPSDK",
                        "userOptOutURLString API - Failed initialization"
                    )
                } else {
                    // This runs only when m is non-null, and it may return null.
                    optOutUrl = nielsenSdkLogger.q();
                    nielsenSDKlocal.m.e(
                        'I',
                        "userOptOut %s ",
                        optOutUrl
                    );
                }
            } catch (e: Exception) {
                nielsenSDKlocal.m?.e(
                    'E',
                    "userOptOutURLString API - EXCEPTION : %s ",
                    e.message
                )
            } finally {
                // The finally block logs the outcome on success and on exception alike, so a URL
                // "x" logs "SUCCESS; x" and an empty URL logs "FAILED; ".
                val nielsenSdkLogger: NielsenLogger? = nielsenSDKlocal.m
                if (nielsenSdkLogger != null) {
                    nielsenSdkLogger.e('I', "userOptOutURLString API. URL(%s)", optOutUrl)
                    nielsenSDKlocal.m.e(
                        'D',
                        "userOptOutURLString API - %s ",
                        if (optOutUrl == null || optOutUrl.isEmpty()) "FAILED; $optOutUrl" else {
                            strUrlFlag + optOutUrl
                        }
                    )
                }
            }
            // This resolves with "" when m was null or the call threw.
            promise.resolve(optOutUrl)
        } ?: promise.reject("NielsenInterface", "userOptOutURLString API - Failed initialization")
    }

    /**
     * JavaScript reaches the module under this name.
     */
    override fun getName() = NAME

    companion object {
        const val NAME = "NielsenInterface"
    }
}
