package captions

import com.ixsafen.blazesdk.closed_captions.models.ui.CaptionLanguage

/** One caption file of a language: where it is and how big it is (bytes, when known). */
data class CaptionFile(val url: String, val fileSize: Long?)

/** The caption files offered for one language. */
data class ClosedCaptions(val files: List<CaptionFile>, val language: CaptionLanguage)
