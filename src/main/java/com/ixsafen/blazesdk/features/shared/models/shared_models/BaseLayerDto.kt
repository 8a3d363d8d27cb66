package com.ixsafen.blazesdk.features.shared.models.shared_models

/** Base layer of a page as the server sends it: its type and the renditions of its media. */
data class BaseLayerDto(val type: String?, val content: BaseLayerContentDto?)

data class BaseLayerContentDto(val renditions: List<RenditionDto?>?)

data class RenditionDto(val url: String?, val width: Int?, val height: Int?)
