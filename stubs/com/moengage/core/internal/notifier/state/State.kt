// Stand-in for MoEngage SDK's user-state notifications: the states, the data sent with them and their observers.
package com.moengage.core.internal.notifier.state

enum class State { USER_IDENTITY_SET, USER_UNIQUE_ID_SET, USER_IDENTITY_UPDATED, LOGOUT_STARTED, LOGOUT_COMPLETED }

data class UserStateData(
    val state: State,
    val identities: Map<String, String> = emptyMap(),
    val previousIdentities: Map<String, String> = emptyMap()
)

interface UserStateObserver {
    fun onStateChange(data: UserStateData)
}
