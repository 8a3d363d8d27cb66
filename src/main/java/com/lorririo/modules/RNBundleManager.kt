/*
 * Lets JavaScript signal that the React Native bundle has started. onBundleStarted queues two
 * MainActivityTask steps for the current MainActivity on the UI thread, and clearWindowBackground
 * makes that activity's window background transparent.
 */
package com.lorririo.modules

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.UiThreadUtil
import com.lorririo.MainActivity
import app.support.MainActivityTask

class RNBundleManager(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "RNBundleManager"
    }

    companion object {
        @JvmStatic
        fun clearWindowBackground(activity: MainActivity) {
            val transparent = ColorDrawable(Color.TRANSPARENT)
            activity.window.setBackgroundDrawable (transparent)
        }
    }

    @ReactMethod
    fun onBundleStarted() {
        // Does nothing when there is no MainActivity instance. Tasks 0 and 1 are posted in that
        // order, so step 0 runs first.
        MainActivity.instance?.let {
            activity -> 
                UiThreadUtil.runOnUiThread(MainActivityTask(activity, 0))
                UiThreadUtil.runOnUiThread(MainActivityTask(activity, 1))
        }
    }
}
