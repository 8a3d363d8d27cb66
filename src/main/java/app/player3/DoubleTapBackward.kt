/*
 * Backward double-tap action: seekByDoubleTap with secondTimeoutMs supplies an offset, and the
 * player seeks back by it.
 */
package app.player3

import V1.D_2
import com.ixsafen.blazesdk.analytics.enums.SeekDirection
import com.ixsafen.blazesdk.shared.BlazeSDK

internal class DoubleTapBackward(private val receiver: VideoPlayerViewModel) : () -> Unit {
    override fun invoke() = receiver.seekByDoubleTap(SeekDirection.BACKWARD, receiver.secondTimeoutMs) { offsetMs ->
        try {
            val positionDuration = receiver.playerController
            if (positionDuration != null) {
                // Subtracts the offset from v() with a floor of 0: a v() of 3000 and an offset of
                // 5000 seek to 0, not -2000.
                positionDuration.seekTo(
                    Math.max((positionDuration.player as D_2).v() - offsetMs, 0L)
                )
            }
        } catch (throwable: Throwable) {
            // Errors go to globalThrowableCatcher and do not leave the tap handler.
            BlazeSDK.globalThrowableCatcher(throwable, null)
        }
    }
}
