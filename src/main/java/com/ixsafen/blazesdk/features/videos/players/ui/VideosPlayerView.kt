package com.ixsafen.blazesdk.features.videos.players.ui

import actions.PlayerAction
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import app.player3.VideoListRefresher
import app.player3.VideoPlayerViewModel
import app.viewmodel.safeViewModelScopeIO
import com.ixsafen.blazesdk.features.videos.models.args.ResolvedVideosPlayerArgs
import com.ixsafen.blazesdk.players.models.EndProgressionTrigger
import com.ixsafen.blazesdk.players.models.EventPlayerConfig
import com.ixsafen.blazesdk.players.models.PlayerEntrySource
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

    /** The videos, playback and analytics state of this player; its list loads from the feed cache. */
    val viewModel = VideoPlayerViewModel().apply {
        playerConfigVideos = videosPlayerArgs.playerPresentationMode
        playerConfig = EventPlayerConfig(
            when {
                videosPlayerArgs.isEmbeddedInContainer -> PlayerEntrySource.INLINE
                videosPlayerArgs.widgetType != null -> PlayerEntrySource.WIDGET
                else -> PlayerEntrySource.ENTRYPOINT
            }
        )
        entryKey = videosPlayerArgs.entryId
        sourceId = videosPlayerArgs.clientSourceId
        startVideoId = videosPlayerArgs.videoId
        widgetType = videosPlayerArgs.widgetType
        cachingLevel = videosPlayerArgs.cachingLevel
        safeViewModelScopeIO { VideoListRefresher(this@apply, videosPlayerArgs.videosAdsConfigType)() }
    }

    /**
     * An exit control (close, back, expired assets) ends the session with [trigger] and dismisses
     * the videos player.
     */
    fun notifyControl(trigger: EndProgressionTrigger) {
        endProgressionTrigger = trigger
        viewModel.onExitTriggered(trigger)
        BasePlayerActivity.dispatchToAll(PlayerAction.DISMISS_VIDEOS_PLAYER)
    }

    /** Ends this player and takes it out of its screen. */
    fun release() {
        isReleased = true
        viewModel.clear()
        (parent as? ViewGroup)?.removeView(this)
    }
}
