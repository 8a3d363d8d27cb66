// Stands in for Media3's MediaCodecUtil (renamed): codec choice by MIME type, and the score a codec gets.
package app.codec

import androidx.media3.common.b_2

/** A decoder that may play a format: its MIME type and whether it supports a given format. */
class Candidate(@JvmField val mimeType: String?, private val supportedMimeTypes: Set<String>) {
    fun supports(format: b_2, strict: Boolean): Boolean = format.l != null && format.l in supportedMimeTypes
}

interface CandidateListener {
    fun getScore(p1: Any?): Int
}

object CodecUtil {
    /** The MIME type a format may also be decoded as; none in this build. */
    @JvmStatic
    fun fallbackMimeType(format: b_2): String? = null
}
