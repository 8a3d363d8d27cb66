package app.layers

import com.ixsafen.blazesdk.features.shared.models.ui_shared.BaseLayerType

/** The thumbnail image of a page. */
data class ThumbnailItem(val url: String?)

/** What a page shows under its overlays, and where its media is. */
data class BaseLayer(val type: BaseLayerType, val url: String?)
