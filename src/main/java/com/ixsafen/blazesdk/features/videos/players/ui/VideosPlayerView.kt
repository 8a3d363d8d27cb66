package com.ixsafen.blazesdk.features.videos.players.ui

import actions.PlayerAction
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.ixsafen.blazesdk.features.videos.models.args.ResolvedVideosPlayerArgs
import com.ixsafen.blazesdk.players.models.EndProgressionTrigger
import players.BasePlayerActivity
import players.PagerTouchEventListener

/**
 * The videos player shown in a player screen, for [videosPlayerArgs], bound to [lifecycleOwner].
 */
class VideosPlayerView(
    context: Context,
    val videosPlayerArgs: ResolvedVideosPlayerArgs,
    savedInstanceState: Bundle?,
    val lifecycleOwner: LifecycleOwner,
    val pagerTouchEventListener: PagerTouchEventListener,
) : FrameLayout(context) {
    var endProgressionTrigger: EndProgressionTrigger? = null
        private set
    var isReleased: Boolean = false
        private set

    /**
     * An exit control (close, back, expired assets) ends the session with [trigger] and dismisses
     * the videos player.
     */
    fun notifyControl(trigger: EndProgressionTrigger) {
        endProgressionTrigger = trigger
        BasePlayerActivity.dispatchToAll(PlayerAction.DISMISS_VIDEOS_PLAYER)
    }

    /** Ends this player and takes it out of its screen. */
    fun release() {
        isReleased = true
        (parent as? ViewGroup)?.removeView(this)
    }
}
