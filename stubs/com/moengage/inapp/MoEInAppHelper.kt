// Stand-in for MoEngage SDK's MoEInAppHelper: keeps listeners and the current in-app contexts. The stand-in has no
// campaigns, so asking it to show an in-app or nudge shows nothing.
package com.moengage.inapp

import android.content.Context
import com.moengage.inapp.listeners.InAppLifeCycleListener
import com.moengage.inapp.listeners.OnClickActionListener
import java.util.concurrent.CopyOnWriteArraySet

class MoEInAppHelper private constructor() {
    val lifeCycleListeners = CopyOnWriteArraySet<InAppLifeCycleListener>()

    @Volatile
    var clickActionListener: OnClickActionListener? = null
        private set

    @Volatile
    var inAppContext: Set<String> = emptySet()
        private set

    fun addInAppLifeCycleListener(listener: InAppLifeCycleListener) {
        lifeCycleListeners.add(listener)
    }

    fun setClickActionListener(listener: OnClickActionListener) {
        clickActionListener = listener
    }

    fun resetInAppContext() {
        inAppContext = emptySet()
    }

    fun setInAppContext(contexts: Set<String>) {
        inAppContext = contexts.toSet()
    }

    fun showInApp(context: Context) {}

    fun showNudge(context: Context) {}

    companion object {
        private val instance = MoEInAppHelper()

        @JvmStatic
        fun getInstance(): MoEInAppHelper = instance
    }
}
