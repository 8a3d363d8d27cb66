package com.ixsafen.blazesdk.features.videos.models.ui

/** A video as the videos player shows it. [lastPosition] is in ms, [duration] in seconds. */
data class VideoModel(
    val id: String,
    val title: String? = null,
    val duration: Double? = null,
    var isLiked: Boolean = false,
    var lastPosition: Float? = null,
    val shareUrl: String? = null,
    val extraInfo: Map<String, String>? = null,
    val analyticsData: Map<String, String>? = null
)
