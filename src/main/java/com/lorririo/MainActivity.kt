package com.lorririo

import android.os.Bundle
import com.facebook.react.ReactActivity

/**
 * Shows the "index" module of AppReactHost. While it exists, instance points at it, and its
 * MainActivityMonitor is the application's deep link handler.
 */
class MainActivity : ReactActivity() {
    override fun getMainComponentName(): String = "index"

    override fun onCreate(savedInstanceState: Bundle?) {
        instance = this
        super.onCreate(savedInstanceState)
        val monitor = MainActivityMonitor(this)
        lifecycle.addObserver(monitor)
        MainApplication.instance?.deepLinkHandler = monitor
    }

    override fun onDestroy() {
        super.onDestroy()
        if (instance === this) instance = null
    }

    companion object {
        @JvmField var instance: MainActivity? = null
    }
}
