package com.ixsafen.blazesdk.external_modules

import app.blaze.bridge.ReactNativeSDKHelper

/** Where host bridges register with the SDK. */
object BlazeExternalModulesBinder {
    /** Set once the React Native module is created; null in a native-only host. */
    @Volatile
    var reactNativeSDKHelper: ReactNativeSDKHelper? = null
        private set

    @JvmStatic
    fun setReactNativeSDKHelper(helper: ReactNativeSDKHelper) {
        reactNativeSDKHelper = helper
    }
}
