/*
 * Forward double-tap action: seekByDoubleTap with firstTimeoutMs supplies an offset, and the
 * player seeks ahead by it.
 */
package app.player3

import V1.D_2
import com.ixsafen.blazesdk.analytics.enums.SeekDirection
import com.ixsafen.blazesdk.shared.BlazeSDK

internal class DoubleTapForward(private val receiver: VideoPlayerViewModel) : () -> Unit {
    override fun invoke() = receiver.seekByDoubleTap(
        SeekDirection.FORWARD,
        receiver.firstTimeoutMs
    ) { offsetMs ->
        try {
            val positionDuration = receiver.playerController
            // A null playerController makes the tap do nothing.
            if (positionDuration != null) {
                val player = positionDuration.player
                // Adds the offset to v() but caps the target at A(): a v() of 8000, an offset of
                // 5000 and an A() of 10000 seek to 10000.
                positionDuration.seekTo(
                    Math.min(
                        (player as D_2).v() + offsetMs,
                        (player as D_2).A()
                    )
                )
            }
        } catch (throwable: Throwable) {
            BlazeSDK.globalThrowableCatcher(throwable, null)
        }
    }
}
