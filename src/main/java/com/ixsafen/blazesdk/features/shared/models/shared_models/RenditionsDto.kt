package com.ixsafen.blazesdk.features.shared.models.shared_models

/** A video rendition as the server sends it: its URL, bit rate and file size, each possibly missing. */
data class RenditionsDto(val url: String?, val bitRate: Float?, val fileSize: Float?)
