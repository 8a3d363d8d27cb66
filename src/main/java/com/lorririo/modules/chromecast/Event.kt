/*
 * Lists the Chromecast events this module reports and gives each one the upper-case string key
 * that getRawValue returns for it.
 */
package com.lorririo.modules.chromecast

enum class Event {
    sessionWillStart,
    sessionDidStart,
    sessionDidFailToStart,
    sessionWillEnd,
    sessionDidEnd,
    sessionDidSuspend,
    sessionWillResumeSession,
    sessionDidResumeSession,
    sessionDidUpdate,
    sessionDidReceiveDeviceStatus,
    sessionDidReceiveDeviceVolume,
    liveWillStop,

    switchEnvironment,
    clientDidStartSession,
    clientDidUpdateMeta,
    clientDidUpdateStatus;

    /**
     * The when covers every constant, so adding a constant without a branch here fails to compile.
     * Each key is the constant name in upper snake case with a CHROMECAST_ prefix. The resume pair
     * drops its trailing SESSION: sessionWillResumeSession gives CHROMECAST_SESSION_WILL_RESUME.
     */
    fun getRawValue(): String =
        when(this) {
            sessionWillStart -> "CHROMECAST_SESSION_WILL_START"
            sessionDidStart -> "CHROMECAST_SESSION_DID_START"
            sessionDidFailToStart -> "CHROMECAST_SESSION_DID_FAIL_TO_START"
            sessionWillEnd -> "CHROMECAST_SESSION_WILL_END"
            sessionDidEnd -> "CHROMECAST_SESSION_DID_END"
            sessionDidSuspend -> "CHROMECAST_SESSION_DID_SUSPEND"
            sessionWillResumeSession -> "CHROMECAST_SESSION_WILL_RESUME"
            sessionDidResumeSession -> "CHROMECAST_SESSION_DID_RESUME"
            sessionDidUpdate -> "CHROMECAST_SESSION_DID_UPDATE"
            sessionDidReceiveDeviceStatus -> "CHROMECAST_SESSION_DID_RECEIVE_DEVICE_STATUS"
            sessionDidReceiveDeviceVolume -> "CHROMECAST_SESSION_DID_RECEIVE_DEVICE_VOLUME"
            liveWillStop -> "CHROMECAST_LIVE_WILL_STOP"
            switchEnvironment -> "CHROMECAST_SWITCH_ENVIRONMENT"
            clientDidStartSession -> "CHROMECAST_CLIENT_DID_START_SESSION"
            clientDidUpdateMeta -> "CHROMECAST_CLIENT_DID_UPDATE_META"
            clientDidUpdateStatus -> "CHROMECAST_CLIENT_DID_UPDATE_STATUS"
        }
}
