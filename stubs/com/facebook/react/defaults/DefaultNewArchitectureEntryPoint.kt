// Stand-in for React Native's new-architecture switch: records that it was loaded.
package com.facebook.react.defaults

object DefaultNewArchitectureEntryPoint {
    @JvmStatic
    var newArchitectureEnabled: Boolean = false
        private set

    @JvmStatic
    fun load() {
        newArchitectureEnabled = true
    }
}
