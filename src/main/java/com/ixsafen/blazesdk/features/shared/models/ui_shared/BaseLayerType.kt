package com.ixsafen.blazesdk.features.shared.models.ui_shared

/** What a content's base layer shows: one item, or a channel of them. */
enum class BaseLayerType { ITEM, CHANNEL }
