package com.ixsafen.blazesdk.closed_captions.models.ui

/** The language of a caption track: a known language code, or unknown when the server gave none. */
sealed interface CaptionLanguage

data class KnownLanguage(val code: String) : CaptionLanguage

object UnknownLanguage : CaptionLanguage
