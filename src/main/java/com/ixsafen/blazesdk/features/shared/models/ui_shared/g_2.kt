package com.ixsafen.blazesdk.features.shared.models.ui_shared

/**
 * A call-to-action's colours as the server sends them: d the background, e the text and icon.
 */
class g_2(@JvmField val d: String?, @JvmField val e: String?)
