// Stand-in for MoEngage SDK's Notifier: tells the user-state observers of an SDK instance about identity changes.
package com.moengage.core.internal.notifier

import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.notifier.state.State
import com.moengage.core.internal.notifier.state.UserStateData
import com.moengage.core.internal.notifier.state.UserStateObserver
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

object Notifier {
    private val observers = ConcurrentHashMap<String, MutableSet<UserStateObserver>>()

    fun addUserStateObserver(sdkInstance: SdkInstance, observer: UserStateObserver) {
        observers.getOrPut(sdkInstance.instanceMeta.instanceId) { CopyOnWriteArraySet() }.add(observer)
    }

    fun notifyUserState(sdkInstance: SdkInstance, data: UserStateData) {
        observers[sdkInstance.instanceMeta.instanceId]?.forEach { it.onStateChange(data) }
    }

    fun onUserIdentitySet(sdkInstance: SdkInstance, identities: Map<String, String>) =
        notifyUserState(sdkInstance, UserStateData(State.USER_IDENTITY_SET, identities))

    fun onUserIdentityUpdated(sdkInstance: SdkInstance, identities: Map<String, String>, previous: Map<String, String>) =
        notifyUserState(sdkInstance, UserStateData(State.USER_IDENTITY_UPDATED, identities, previous))
}
