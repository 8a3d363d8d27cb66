package support

import android.util.Log
import com.ixsafen.blazesdk.features.shared.models.shared_models.RenditionDto
import logging.LogSource
import models.Rendition

/** Small helpers of the video SDK: error logging and rendition conversion. */
object SdkUtils {
    @JvmStatic
    fun logError(source: LogSource, message: String) {
        Log.e(source.tag, message)
    }

    /** A rendition without a url cannot play and gives null; missing sizes count as 0. */
    @JvmStatic
    fun toRendition(dto: RenditionDto): Rendition? {
        val url = dto.url ?: return null
        return Rendition(url, dto.width ?: 0, dto.height ?: 0)
    }
}
