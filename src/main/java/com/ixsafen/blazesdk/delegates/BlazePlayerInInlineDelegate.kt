package com.ixsafen.blazesdk.delegates

import com.ixsafen.blazesdk.delegates.models.BlazePlayerType

/**
 * Told when an inline player enters or leaves full screen.
 */
interface BlazePlayerInInlineDelegate {
    fun onPlayerDidEnterFullScreen(playerType: BlazePlayerType, sourceId: String?)

    fun onPlayerDidExitFullScreen(playerType: BlazePlayerType, sourceId: String?)
}
