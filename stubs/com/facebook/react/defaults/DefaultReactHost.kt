// Stand-in for React Native's default host factory: one ReactHostImpl over the app's ReactNativeHost.
package com.facebook.react.defaults

import android.content.Context
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.runtime.ReactHostImpl

object DefaultReactHost {
    private var reactHost: ReactHostImpl? = null

    @JvmStatic
    fun getDefaultReactHost(context: Context, reactNativeHost: ReactNativeHost): ReactHost {
        return reactHost ?: ReactHostImpl(context, reactNativeHost).also { reactHost = it }
    }
}
