package app.callback

import com.ixsafen.blazesdk.delegates.models.BlazePlayerType

/** Player callbacks of an inline container; each one is optional. */
interface Callback {
    fun onPlayerFirstFrameRendered(videoId: String?) {
    }

    fun onPlayerMinimizedMaximizeChange(playerType: BlazePlayerType, feedId: String?, isMinimized: Boolean) {
    }
}
