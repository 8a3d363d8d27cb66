// Stand-in for React Native's application interface: the app exposes its host through it.
package com.facebook.react

interface ReactApplication {
    val reactNativeHost: ReactNativeHost
    val reactHost: ReactHost?
}
