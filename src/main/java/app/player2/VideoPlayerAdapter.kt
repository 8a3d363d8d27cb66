/*
 * Adapts a list of playables into RecyclerView pages of player controls and lets a
 * coroutine-driven player reach the page at a given adapter position. Binding sets each holder's
 * playable and presentation mode, then builds its layout, state observation, controls and preview
 * image. The many suspend helpers first wait for the holder at an index through findViewHolderAt,
 * act on it, and often schedule matching updates on the two neighbouring pages through
 * runOnHolderAt. The recycler reference they use exists only between attach and detach. Errors go
 * to the global throwable catcher, while cancellation is always rethrown.
 */
package app.player2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ad.session.StoriesPlayerBase
import config.VideosPlayerConfig
import com.ixsafen.blazesdk.R
import com.ixsafen.blazesdk.features.videos.models.ui.VideosUiModel
import com.ixsafen.blazesdk.shared.BlazeSDK
import playables.Playable
import databinding.PlayerControlsBinding
import diff.PlayableDiffCallback
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import overlay.VideosOverlayState
import playback.PlayButtonState
import renderer.PlayerRenderer
import viewutils.awaitReady

internal class VideoPlayerAdapter(
    private val listener: StoriesPlayerBase,
    private val callbacks: VideosPlayerConfig?,
    private val viewScope: CoroutineScope,
    private val playerPresentationMode: VideosUiModel,
) : ListAdapter<Playable, VideoPlayerViewHolder>(PlayableDiffCallback) {

    /**
     * Set while attached to a RecyclerView and null otherwise, so lookups made after detach find
     * no holder.
     */
    private var recyclerView: RecyclerView? = null

    override fun onBindViewHolder(holder: VideoPlayerViewHolder, position: Int) {
        val ui = getItem(position)
        val mode = playerPresentationMode
        val controls = holder.binding
        // Any failure while binding is handed to the global catcher rather than thrown out of the
        // RecyclerView bind pass.
        try {
            // The playable and mode are assigned to the holder before its style is resolved and
            // its layout, state and controls are bound.
            holder.playable = ui
            holder.videoUiModel = mode
            val style = holder.resolveStyle()
            holder.applyPlayerLayout(controls, style, ui)
            holder.observeState(ui)
            // Controls are bound only when a style resolves; the layout call still receives the
            // null style.
            style?.let { holder.bindControls(it, ui) }
            VideoPlayerViewHolder.bindPreviewImage(controls, ui)
        } catch (e: Throwable) {
            BlazeSDK.globalThrowableCatcher.invoke(e, null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoPlayerViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = PlayerControlsBinding.bind(
            inflater.inflate(R.layout.player_controls, parent, false),
        )
        return VideoPlayerViewHolder(binding, listener, callbacks)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    // Keeps looking up the holder at [index], waiting on the list between attempts,
    // until it is found or the coroutine is no longer active.
    suspend fun findViewHolderAt(index: Int): VideoPlayerViewHolder? {
        try {
            val rv = recyclerView
            var holder: VideoPlayerViewHolder?
            do {
                holder = rv?.findViewHolderForAdapterPosition(index) as? VideoPlayerViewHolder
                // Returns as soon as a holder exists, or with whatever was found (possibly null)
                // once the coroutine is cancelled.
                if (!coroutineContext.isActive || holder != null) return holder
            } while (rv?.awaitReady() == Unit)
            return holder
        } catch (e: Throwable) {
            // Cancellation is rethrown so the caller's coroutine still stops; every other error
            // becomes a null result.
            if (e is CancellationException) throw e
            return null
        }
    }

    /**
     * The block is launched in viewScope without being awaited, so callers go on before it runs;
     * it does nothing if no holder is laid out at that position when it runs.
     */
    fun runOnHolderAt(index: Int, block: VideoPlayerViewHolder.() -> Unit) {
        // The recycler is captured before launching, so the launched lookup uses the one attached
        // at call time.
        val rv = recyclerView
        viewScope.launch {
            (rv?.findViewHolderForAdapterPosition(index) as? VideoPlayerViewHolder)?.block()
        }
    }

    suspend fun awaitHolder(index: Int) {
        try {
            findViewHolderAt(index)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            BlazeSDK.globalThrowableCatcher.invoke(e, null)
        }
    }

    suspend fun bindPlayableAt(renderer: PlayerRenderer, index: Int) {
        try {
            findViewHolderAt(index)?.attachPlayerRenderer(renderer)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            BlazeSDK.globalThrowableCatcher.invoke(e, null)
        }
    }

    suspend fun hidePreviewImageAt(index: Int) {
        try {
            findViewHolderAt(index)?.binding?.blazePreviewImage?.isInvisible = true
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            BlazeSDK.globalThrowableCatcher.invoke(e, null)
        }
    }

    suspend fun showVideosOverlay(index: Int, overlay: VideosOverlayState) {
        try {
            findViewHolderAt(index)?.applyVideosOverlayVisibility(overlay)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            BlazeSDK.globalThrowableCatcher.invoke(e, null)
        }
    }

    suspend fun updatePlayButtonState(state: PlayButtonState, index: Int) {
        try {
            findViewHolderAt(index)?.applyPlayButtonState(state)
            // Neighbours are reset only when they exist: for index 0 in a list of 3, only position
            // 1 is reset, and for a single item, neither is.
            if (index > 0) runOnHolderAt(index - 1) { resetPlayButtonState() }
            if (index < currentList.size - 1) runOnHolderAt(index + 1) { resetPlayButtonState() }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            BlazeSDK.globalThrowableCatcher.invoke(e, null)
        }
    }

    suspend fun updateOverlayVisibility(index: Int, overlay: VideosOverlayState) {
        try {
            findViewHolderAt(index)?.updatePlayerOverlayVisibility(overlay)
            // The current holder gets the new overlay state, while each existing neighbour gets
            // the same state with the extra false flag.
            if (index > 0) runOnHolderAt(index - 1) { updatePlayerOverlayVisibility(overlay, false) }
            if (index < currentList.size - 1) runOnHolderAt(index + 1) { updatePlayerOverlayVisibility(overlay, false) }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            BlazeSDK.globalThrowableCatcher.invoke(e, null)
        }
    }

    suspend fun setHolderMuted(muted: Boolean, index: Int) {
        try {
            findViewHolderAt(index)?.setSoundEnabled(!muted)
            // The mute setting goes to the current page and both existing neighbours, so a
            // neighbour that becomes current keeps the same sound state.
            if (index > 0) runOnHolderAt(index - 1) { setSoundEnabled(!muted) }
            if (index < currentList.size - 1) runOnHolderAt(index + 1) { setSoundEnabled(!muted) }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            BlazeSDK.globalThrowableCatcher.invoke(e, null)
        }
    }

    /**
     * Only the holder at index is touched; neighbours keep their playing state.
     */
    suspend fun setHolderPlaying(index: Int, isPlaying: Boolean) {
        try {
            findViewHolderAt(index)?.let { holder ->
                holder.withPlayer({ holder.observePlaying(isPlaying) }, {})
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            BlazeSDK.globalThrowableCatcher.invoke(e, null)
        }
    }

    suspend fun applyPlaybackFlags(index: Int, muted: Boolean, showButton: Boolean) {
        try {
            findViewHolderAt(index)?.let { holder ->
                holder.withPlayer({ holder.showFirstPlayButton(muted, showButton) }, {})
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            BlazeSDK.globalThrowableCatcher.invoke(e, null)
        }
    }

    suspend fun prepareAdjacentPlayers(
        index: Int,
        queuePosition: Long,
        bufferedPosition: Long,
    ) {
        try {
            // The first lambda initializes the info view from the buffered and queue positions,
            // and the second hides it; withPlayer chooses between them.
            findViewHolderAt(index)?.let { holder ->
                holder.withPlayer(
                    { holder.initializeInfoView(bufferedPosition, queuePosition) },
                    { holder.hideInfoView() },
                )
            }
            // The previous page gets captions visible and enabled, while the next page below gets
            // them hidden and disabled.
            if (index > 0) runOnHolderAt(index - 1) {
                setCaptionsVisible(captionsVisible = true, captionsEnabled = true)
            }
            if (index < currentList.size - 1) runOnHolderAt(index + 1) {
                setCaptionsVisible(captionsVisible = false, captionsEnabled = false)
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            BlazeSDK.globalThrowableCatcher.invoke(e, null)
        }
    }
}
