package com.ixsafen.blazesdk.closed_captions.models.dto

/** Caption track as the server sends it: any field may be missing. */
data class ClosedCaptionsDto(val language: String?, val files: List<CaptionFileDto?>?)

data class CaptionFileDto(val url: String?, val fileSize: Long?)
