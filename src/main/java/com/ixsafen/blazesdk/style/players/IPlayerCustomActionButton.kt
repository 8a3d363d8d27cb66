package com.ixsafen.blazesdk.style.players

/** A custom action button of a player; its params go to the host app when tapped. */
interface IPlayerCustomActionButton {
    val customParams: Map<String, Any?>?
}
