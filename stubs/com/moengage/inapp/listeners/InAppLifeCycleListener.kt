// Stand-in for MoEngage SDK's InAppLifeCycleListener: told when an in-app is shown or dismissed.
package com.moengage.inapp.listeners

import com.moengage.inapp.model.InAppData

interface InAppLifeCycleListener {
    fun onShown(inAppData: InAppData)

    fun onDismiss(inAppData: InAppData)
}
