/*
 * Receives MoEngage in-app message lifecycle and click callbacks in one object: the shown and
 * dismiss events do nothing, and onClick returns false for every click.
 */
package com.lorririo.moengage

import com.moengage.inapp.listeners.InAppLifeCycleListener
import com.moengage.inapp.listeners.OnClickActionListener
import com.moengage.inapp.model.ClickData
import com.moengage.inapp.model.InAppData

class MoEngageInAppListener :
    InAppLifeCycleListener,
    OnClickActionListener {
    val TAG = "🔗 MOEngageInAppListener"

    override fun onShown(inAppData: InAppData) {
    }

    override fun onDismiss(inAppData: InAppData) {
    }

    override fun onClick(clickData: ClickData): Boolean {
        return false // Continue with default behavior
    }
}
