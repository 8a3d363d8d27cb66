/*
 * Reports a failed image load by building a FailedToLoadImageAssetError that carries the load
 * error's cause and the playable's id, then logging it through ErrorLogger; type only decides
 * which metadata key the id is stored under.
 */
package app.player2

import blaze.videos.entrypoint.ErrorLogger
import app.images.ImageLoadError
import playables.Playable
import com.ixsafen.blazesdk.shared.results.FailedToLoadImageAssetError

class ErrorResultReporter(
    private val params: Playable,
    private val type: Int
) : (ImageLoadError) -> Unit {

    override fun invoke(error: ImageLoadError) {
        // Type 0 stores the id under "videoId"; every other value, negatives included, stores it
        // under "momentId".
        when (type) {

            0 -> {
                val sdkError = FailedToLoadImageAssetError().also {
                    it.cause = error.cause
                    it.metadata = mapOf(
                        "videoId" to params.id,
                    )
                }
                ErrorLogger.log(sdkError)
            }

            else -> {
                val sdkError = FailedToLoadImageAssetError().also {
                    it.cause = error.cause
                    it.metadata = mapOf(
                        "momentId" to params.id,
                    )
                }
                ErrorLogger.log(sdkError)
            }

        }
    }
}
