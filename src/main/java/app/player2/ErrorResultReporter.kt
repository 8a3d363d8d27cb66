package app.player2

import blaze.videos.entrypoint.ErrorLogger
import app.images.ImageLoadError
import app.playback.Playable
import com.ixsafen.blazesdk.shared.results.h

class ErrorResultReporter(
    private val params: Playable,
    private val type: Int
) : (ImageLoadError) -> Unit {

    override fun invoke(error: ImageLoadError) {
        // Type 0 tags the error with videoId and any other type with momentId. Both use params.id
        // and the image load's cause.
        when (type) {

            0 -> {
                val sdkError = h().also {
                    it.f = error.cause
                    it.g = mapOf(
                        "videoId" to params.id,
                    )
                }
                ErrorLogger.report(sdkError)
            }

            else -> {
                val sdkError = h().also {
                    it.f = error.cause
                    it.g = mapOf(
                        "momentId" to params.id,
                    )
                }
                ErrorLogger.report(sdkError)
            }

        }
    }
}
