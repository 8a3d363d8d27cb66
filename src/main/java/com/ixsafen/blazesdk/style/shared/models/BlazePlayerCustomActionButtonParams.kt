package com.ixsafen.blazesdk.style.shared.models

/**
 * What a custom action button in a player hands to the delegate when tapped.
 */
data class BlazePlayerCustomActionButtonParams(val name: String)
