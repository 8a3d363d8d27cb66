/*
 * Listens to user state changes for one SDK instance and, when a logout starts, runs the rich
 * notification logout handling with the context it was built with. Every other state is ignored.
 */
package com.moengage.richnotification.internal.observers

import android.content.Context
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.notifier.state.State
import com.moengage.core.internal.notifier.state.UserStateData
import com.moengage.core.internal.notifier.state.UserStateObserver
import com.moengage.richnotification.internal.handleLogout

class RichNotificationUserStateObserver(
    private val context: Context,
    private val sdkInstance: SdkInstance
) : UserStateObserver {

    private val tag = "RichPush_5.2.0_RichNotificationUserStateObserver"

    override fun onStateChange(data: UserStateData) {
        try {
            sdkInstance.logger.log { "$tag onStateChange() : $data" }
            when (data.state) {
                State.LOGOUT_STARTED -> {
                    handleLogout(context, sdkInstance)
                }
                else -> {} // ignore
            }
        } catch (t: Throwable) {
            // Any failure, including one thrown by the logout handling, is logged at level 1 and
            // is not passed back to the notifier.
            sdkInstance.logger.log(1, t) { "$tag onStateChange() : " }
        }
    }
}
