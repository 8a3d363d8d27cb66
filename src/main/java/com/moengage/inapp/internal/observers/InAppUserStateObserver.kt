/*
 * Routes user-state notifications to the in-app controller bound to the SDK instance given at
 * construction. Logout start, logout completion and the three identity-related states each reach a
 * controller callback, and every other state is ignored. The controller is looked up from the
 * provider on each call rather than kept in a field.
 */
package com.moengage.inapp.internal.observers

import android.content.Context
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.notifier.state.State
import com.moengage.core.internal.notifier.state.UserStateData
import com.moengage.core.internal.notifier.state.UserStateObserver
import com.moengage.inapp.internal.InAppInstanceProvider

/**
 * User state observer for InApp module.
 *
 * @param context [Context] of the application.
 * @param sdkInstance [SdkInstance] associated with inapps.
 */
internal class InAppUserStateObserver(
    private val context: Context,
    private val sdkInstance: SdkInstance
) : UserStateObserver {

    private val tag = "InApp_8.8.1_InAppUserStateObserver"

    /**
     * Executes the code upon user state change.
     *
     * @param data [UserStateData]
     */
    override fun onStateChange(data: UserStateData) {
        sdkInstance.logger.log {
            "$tag onStateChange(): data: $data"
        }
        when (data.state) {
            // Logout comes in two phases: the start passes only the context, while completion also
            // forwards the state data.
            State.LOGOUT_STARTED -> InAppInstanceProvider.getControllerForInstance(sdkInstance)
                .onLogout(context)

            State.LOGOUT_COMPLETED -> InAppInstanceProvider.getControllerForInstance(sdkInstance)
                .onLogoutComplete(context, data)

            // All three identity states share one handler, so the handler can tell them apart only
            // through data.state.
            State.USER_IDENTITY_SET, State.USER_UNIQUE_ID_SET, State.USER_IDENTITY_UPDATED ->
                InAppInstanceProvider.getControllerForInstance(sdkInstance)
                    .onUserStateChange(context, data)

            else -> Unit
        }
    }
}
