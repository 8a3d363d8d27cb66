// Stand-in for React Native's new-architecture switch: it loads the native libraries through the app's
// HaulerUtils.loadNativeLibraries (which holds that step in this build) and records that it was loaded.
package com.facebook.react.defaults

import app.hauler.HaulerUtils

object DefaultNewArchitectureEntryPoint {
    @JvmStatic
    var newArchitectureEnabled: Boolean = false
        private set

    @JvmStatic
    fun load() {
        HaulerUtils.loadNativeLibraries()
        newArchitectureEnabled = true
    }
}
