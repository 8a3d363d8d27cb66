package com.ixsafen.blazesdk.delegates.models

/**
 * An event a player reports to its delegate, with the id of the item it concerns.
 */
sealed class BlazePlayerEvent {
    data class OnStoryStart(val params: OnStoryStartParams) : BlazePlayerEvent()
    data class OnMomentStart(val params: OnMomentStartParams) : BlazePlayerEvent()
    data class OnVideoStart(val params: OnVideoStartParams) : BlazePlayerEvent()
}

data class OnStoryStartParams(val storyId: String)

data class OnMomentStartParams(val momentId: String)

data class OnVideoStartParams(val videoId: String)
