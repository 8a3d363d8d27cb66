package com.ixsafen.blazesdk.features.videos.models.ui

import widget.models.Widgetable

/** A video as the videos player shows it. [lastPosition] is in ms, [duration] in seconds. */
data class VideoModel(
    override val id: String,
    override val title: String? = null,
    val duration: Double? = null,
    var isLiked: Boolean = false,
    var lastPosition: Float? = null,
    val shareUrl: String? = null,
    val extraInfo: Map<String, String>? = null,
    val analyticsData: Map<String, String>? = null,
    val baseLayer: VideoBaseLayer = VideoBaseLayer(),
    val details: VideoDetails = VideoDetails(VideoLayerItem(id)),
    /** The video's closed captions track, when it has one. */
    val captionsUrl: String? = null,
    override val thumbnail: String? = null,
) : Widgetable {
    /** Per-item style mappings match the video's extra info. */
    override val entries: Map<String, String> get() = extraInfo.orEmpty()

    override fun hasSameContent(other: Widgetable) = other == this
}

/** The layer a video plays from: its kind and the items it holds. */
data class VideoBaseLayer(
    val type: com.ixsafen.blazesdk.features.shared.models.ui_shared.BaseLayerType? = null,
    val content: VideoLayerContent = VideoLayerContent(),
)

data class VideoLayerContent(val items: List<VideoLayerItem> = emptyList())

data class VideoLayerItem(val id: String)

/** The item a video stands for. */
data class VideoDetails(val item: VideoLayerItem)
