// Stand-in for MoEngage SDK's MoECoreHelper: logout clears the user data the stand-in holds, telling each SDK instance's
// user-state observers that the logout starts and completes.
package com.moengage.core

import android.content.Context
import com.moengage.core.analytics.MoEAnalyticsHelper
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.notifier.Notifier
import com.moengage.core.internal.notifier.state.State
import com.moengage.core.internal.notifier.state.UserStateData

object MoECoreHelper {
    fun logoutUser(context: Context) {
        val instances = SdkInstanceManager.getAllInstances().values
        instances.forEach { Notifier.notifyUserState(it, UserStateData(State.LOGOUT_STARTED)) }
        MoEAnalyticsHelper.attributes.clear()
        instances.forEach { Notifier.notifyUserState(it, UserStateData(State.LOGOUT_COMPLETED)) }
    }
}
