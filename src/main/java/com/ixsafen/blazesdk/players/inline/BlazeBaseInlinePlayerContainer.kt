package com.ixsafen.blazesdk.players.inline

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import app.layout.OverlayContainerLayout
import app.playback.PlaybackBroadcasts
import app.playback.ViewingRecordStore
import app.player.PlayerArgs
import app.video.transition.ContainerLifecycleObserver
import app.video.transition.PlayerMode
import app.video.transition.PlayerStateHolder
import app.video.transition.TransitionController
import app.video.transition.ViewingRecordHolder
import app.viewing.ViewingRecord
import com.ixsafen.blazesdk.delegates.BlazePlayerInContainerDelegate
import com.ixsafen.blazesdk.features.videos.models.ui.VideoModel
import com.ixsafen.blazesdk.shared.results.ErrorDomain
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.blazesdk.shared.results.ContainerError
import com.ixsafen.blazesdk.shared.results.NoAvailableContentError
import messaging.LocalBroadcaster

/**
 * A player shown inside the host's [containerView]. Between the two sits a middleman layout that
 * holds the player wrapper at the bottom. The mode says what the container shows; the viewing record
 * of [containerId] says where the viewer is. Subclasses load the content and build the player view.
 */
abstract class BlazeBaseInlinePlayerContainer(
    val containerView: ViewGroup,
    val containerId: String,
    recordStore: ViewingRecordStore,
) {
    val modeManager = PlayerStateHolder()
    val viewingRecordManager = ViewingRecordHolder(containerId, recordStore)
    var playerArgs: PlayerArgs? = null
    var middlemanContainerView: OverlayContainerLayout? = null
    var playerWrapperView: OverlayContainerLayout? = null
    val transitionManager = TransitionController(modeManager)

    /** The tag of the placeholder view shown in place of the player. */
    val placeholderTag: String get() = "placeholder_$containerId"

    /** The id this container's player broadcasts carry. */
    val broadcasterId: String get() = containerId
    var playerDelegate: BlazePlayerInContainerDelegate? = null

    /** Handles this container's player broadcasts. */
    var internalPlayerEventHandler: ((Intent) -> Unit)? = null

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            PlaybackBroadcasts.handleBroadcast(broadcasterId, playerDelegate, ErrorDomain.CONTAINER, intent, context, internalPlayerEventHandler)
        }
    }

    /** Loads the container's content; [forPlayer] is true when the player is to show it. */
    protected abstract suspend fun loadContent(forPlayer: Boolean): BlazeResult<List<VideoModel>>

    abstract fun createPlayerWrapperView(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        playerArgs: PlayerArgs,
        viewModelStoreOwner: ViewModelStoreOwner,
    ): OverlayContainerLayout

    /** The view shown in place of the player for [record]. */
    abstract fun createPlaceholderView(record: ViewingRecord, playerArgs: PlayerArgs?): View

    /** Cancels the running placeholder transitions. */
    fun clearAllPlayerAsyncTasks() = transitionManager.cancelJobs()

    /** Takes the player away. */
    fun dismissPlayer() = internalDismissPlayer()

    /** No record to show a placeholder for: the container ends in ERROR without its player, and [callback] hears why. */
    fun handlePlayerDismissOnPlaceholderError(callback: ((BlazeResult<Unit>) -> Unit)?) {
        modeManager.state = PlayerMode.ERROR
        internalDismissPlayer()
        val error = ContainerError()
        error.metadata = mapOf("containerId" to containerId)
        callback?.invoke(error.toResult())
    }

    /** Replays and receives this container's player broadcasts each time [owner] resumes. */
    fun observeLifecycle(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(ContainerLifecycleObserver(this, containerView.context))
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                LocalBroadcaster.from(containerView.context).unregister(broadcastReceiver)
            }
        })
    }

    /** Called as the host resumes, before the broadcasts are replayed; subclasses resume their player here. */
    open fun handleResume(context: Context) {
    }

    /** Receives the player broadcasts; registering again replaces the earlier registration. */
    fun registerBroadcastReceivers(context: Context) {
        val broadcaster = LocalBroadcaster.from(context)
        broadcaster.unregister(broadcastReceiver)
        broadcaster.register(broadcastReceiver, IntentFilter(PlaybackBroadcasts.ACTION))
    }

    /** A null record leaves the current args as they are. */
    fun configurePlayerArgsFromViewingRecord(record: ViewingRecord?, autoplay: Boolean) {
        if (record != null) playerArgs = PlayerArgs(containerId, record, autoplay)
    }

    fun getOrCreateMiddlemanView(): OverlayContainerLayout? {
        middlemanContainerView?.let { return it }
        val middleman = OverlayContainerLayout(containerView.context)
        containerView.addView(middleman, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        middlemanContainerView = middleman
        return middleman
    }

    /**
     * Loads the content, keeps a viewing record for it, and hands it to [onLoaded]. A failed load, or one that finds nothing, puts
     * the container in ERROR mode, takes the player away when [forPlayer], and goes to [callback].
     */
    suspend fun preloadContentWithEmptyOrFailureHandling(
        forPlayer: Boolean,
        callback: ((BlazeResult<Unit>) -> Unit)?,
        onLoaded: suspend (List<VideoModel>) -> Unit,
    ) {
        val error = when (val result = loadContent(forPlayer)) {
            is BlazeResult.Success -> if (result.value.isEmpty()) {
                NoAvailableContentError().toResult()
            } else {
                viewingRecordManager.getOrCreateRecord(result.value)
                return onLoaded(result.value)
            }
            is BlazeResult.Error -> result
        }
        modeManager.state = PlayerMode.ERROR
        if (forPlayer) internalDismissPlayer()
        callback?.invoke(error)
    }

    /** Takes the player wrapper out of the middleman layout. */
    fun internalDismissPlayer() {
        playerWrapperView?.let { middlemanContainerView?.removeView(it) }
        playerWrapperView = null
    }

    companion object {
        /** The container stops following [owner]'s lifecycle. */
        @JvmStatic
        fun a(owner: LifecycleOwner, observer: androidx.lifecycle.LifecycleObserver) = owner.lifecycle.removeObserver(observer)
    }
}
