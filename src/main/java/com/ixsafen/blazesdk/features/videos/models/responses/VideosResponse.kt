package com.ixsafen.blazesdk.features.videos.models.responses

import com.google.gson.JsonObject

/**
 * Body of the videos endpoints: the total count and the video items as sent.
 */
data class VideosResponse(
    val totalItems: Int? = null,
    val result: List<JsonObject>? = null,
)
