// Stand-in for MoEngage SDK's in-app InAppInstanceProvider and controller: one controller per instance that drops the
// in-app context at logout and keeps the latest user state.
package com.moengage.inapp.internal

import android.content.Context
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.notifier.state.UserStateData
import com.moengage.inapp.MoEInAppHelper

object InAppInstanceProvider {
    private val controllers = mutableMapOf<String, InAppController>()

    fun getControllerForInstance(sdkInstance: SdkInstance): InAppController =
        synchronized(this) { controllers.getOrPut(sdkInstance.instanceMeta.instanceId) { InAppController() } }
}

class InAppController {
    @Volatile
    var isLogoutInProgress = false
        private set

    @Volatile
    var userState: UserStateData? = null
        private set

    fun onLogout(context: Context) {
        isLogoutInProgress = true
        MoEInAppHelper.getInstance().resetInAppContext()
    }

    fun onLogoutComplete(context: Context, data: UserStateData) {
        isLogoutInProgress = false
        userState = data
    }

    fun onUserStateChange(context: Context, data: UserStateData) {
        userState = data
    }
}
