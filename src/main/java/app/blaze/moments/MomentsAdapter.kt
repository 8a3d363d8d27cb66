/*
 * Binds a list of Playable items to RecyclerView pages, each a MomentsPlayerViewHolder built from
 * the moments_player layout, and lets a playback controller push state into the page at a given
 * adapter position. Each suspend update first finds the target holder through
 * findMomentsViewHolder, which may wait across layout passes, and then changes that holder's
 * views. Several updates also reach the pages on either side through tainting, which launches its
 * own coroutine in viewScope and is not awaited. The RecyclerView reference is kept only between
 * attach and detach, so updates sent while detached find no holder and change nothing.
 */
package app.blaze.moments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixsafen.blazesdk.R
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerStyle
import controls.PlayButtonState
import databinding.MomentsPlayerBinding
import diff.PlayableDiffCallbacks
import host.PlayerHostConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import renderer.PlayerRenderer
import playback.AvailabilityState
import playback.Playable
import playback.PlayableSourceResolver
import utils.awaitLayout
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.coroutineContext

/**
 * Items are compared with PlayableDiffCallbacks.playableCallback when a new list is submitted, and
 * currentList is used below to bound neighbor positions.
 */
internal class MomentsAdapter(
    private val listener: MomentsItemListener,
    private val playerStyle: BlazeMomentsPlayerStyle?,
    private val playerCallbacks: PlayerHostConfig?,
    private val viewScope: CoroutineScope,
) : ListAdapter<Playable, RecyclerView.ViewHolder>(
    PlayableDiffCallbacks.playableCallback
) {

    /**
     * Holder lookups go through this reference, so it must be set by onAttachedToRecyclerView
     * before any update can reach a page.
     */
    private var recyclerView: RecyclerView? = null

    // ===== Lifecycle =====

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    /**
     * Every view type gets the same holder class, which is why the cast in onBindViewHolder always
     * holds for holders made here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The parent is passed so the root gets layout params from the RecyclerView, and
        // attachToRoot is false because RecyclerView adds the view itself.
        val view = inflater.inflate(R.layout.moments_player, parent, false)
        return MomentsPlayerViewHolder(
            MomentsPlayerBinding.bind(view),
            listener,
            playerCallbacks
        )
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val vh = holder as MomentsPlayerViewHolder
        val playable = getItem(position)
        val style = playerStyle
        vh.bind(playable, style)
    }

    // ===== Seek bar / progress =====

    suspend fun updateSeekBarState(
        position: Int,
        progress: Long,
        duration: Long
    ) {
        // Cancellation is rethrown so the calling coroutine still stops, and any other throwable
        // goes to the global catcher with a null second argument, the same pattern every update
        // below uses.
        try {
            findMomentsViewHolder(position)?.binding?.let { binding ->
                binding.blazeMomentsSeekBar.setDuration(duration)
                binding.blazeMomentsSeekBar.setPosition(progress)
            }
            // Handle neighbors
            if (position > 0) {
                // Neighbors are reset only inside the list, e.g. with five items and position 4,
                // only page 3 is reset, and with an empty list neither branch runs.
                tainting(position - 1) { it.binding.blazeMomentsSeekBar.setPosition(0L) }
            }
            if (position < currentList.size - 1) {
                tainting(position + 1) { it.binding.blazeMomentsSeekBar.setPosition(0L) }
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            BlazeSDK.globalThrowableCatcher.invoke(e, null)
        }
    }

    suspend fun updateCaptionsTime(
        position: Int,
        progress: Long
    ) {
        try {
            val holder = findMomentsViewHolder(position)
            // A progress of zero returns without touching the captions, so the first tick of a
            // page never shows them.
            if (holder == null || progress == 0L) return
            val webView = holder.webView ?: return
            val playable = holder.playable ?: return
            val source = PlayableSourceResolver.resolve(playable) ?: return
            if (webView.captionsEnabled && source.availability() == AvailabilityState.AVAILABLE_ON) {
                // Milliseconds become fractional seconds, e.g. 2500 becomes 2.5, which is passed
                // to the page script as updateCaptionsTime(2.5);.
                val seconds = progress / 1000.0
                // The 250 ms fade-in runs only on the first update that finds captions hidden, and
                // later ticks just move the caption time.
                if (!webView.captionsShown) {
                    webView.captionsShown = true
                    webView.visibility = View.VISIBLE
                    webView.startAnimation(
                        AnimationUtils.loadAnimation(
                            webView.getContext(),
                            R.anim.fade_in
                        ).apply { duration = 250 }
                    )
                }
                webView.evaluateJavascript(
                    "updateCaptionsTime(" + seconds + ");",
                    null
                )
            } else {
                // Captions are hidden when they are turned off or the resolved source is not
                // AVAILABLE_ON.
                webView.hide()
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            BlazeSDK.globalThrowableCatcher.invoke(e, null)
        }
    }

    suspend fun setProgressVisible(
        position: Int,
        visible: Boolean
    ) {
        try {
            findMomentsViewHolder(position)?.binding?.blazeMomentsProgressbar?.let {
                // GONE drops the bar from layout, unlike the INVISIBLE used for the preview image
                // and interaction view.
                it.visibility = if (visible) View.VISIBLE else View.GONE
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            BlazeSDK.globalThrowableCatcher.invoke(e, null)
        }
    }

    // ===== Playback state =====

    suspend fun bindPlayerState(
        playerRendererBridge: PlayerRenderer,
        position: Int
    ) {
        try {
            findMomentsViewHolder(position)?.bindPlayerRenderer(playerRendererBridge)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            BlazeSDK.globalThrowableCatcher.invoke(e, null)
        }
    }

    suspend fun updatePlayButtonState(
        playButtonState: PlayButtonState,
        position: Int
    ) {
        try {
            // The current page gets the new button state, and the neighbors have their play/pause
            // button removed from layout.
            findMomentsViewHolder(position)?.bindPlaybackState(playButtonState)
            if (position > 0) {
                tainting(position - 1) { it.binding.blazeMomentsPlayPause.visibility = View.GONE }
            }
            if (position < currentList.size - 1) {
                tainting(position + 1) { it.binding.blazeMomentsPlayPause.visibility = View.GONE }
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            BlazeSDK.globalThrowableCatcher.invoke(e, null)
        }
    }

    suspend fun hidePreviewImage(
        position: Int
    ) {
        try {
            findMomentsViewHolder(position)?.binding?.let { binding ->
                binding.blazePreviewImage.visibility = View.INVISIBLE
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            BlazeSDK.globalThrowableCatcher.invoke(e, null)
        }
    }

    suspend fun hidePlayerVisuals(
        position: Int
    ) {
        try {
            findMomentsViewHolder(position)?.let {
                // Any running animation on the interaction view is cleared before it is made
                // invisible.
                it.interactionView.clearAnimation()
                it.interactionView.visibility = View.INVISIBLE
                it.webView?.hide()
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            BlazeSDK.globalThrowableCatcher.invoke(e, null)
        }
    }

    suspend fun resetHolderAt(
        position: Int
    ) {
        try {
            // The current page is loaded after its lookup finishes, but the neighbor loads run
            // later in their own coroutines and may finish after this method returns.
            findMomentsViewHolder(position)?.load()
            if (position > 0) {
                tainting(position - 1) { it.load() }
            }
            if (position < currentList.size - 1) {
                tainting(position + 1) { it.load() }
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            BlazeSDK.globalThrowableCatcher.invoke(e, null)
        }
    }

    suspend fun stopHolderPlayback(
        position: Int
    ) {
        try {
            // Stopping follows the same order as resetHolderAt: current page awaited, neighbors
            // launched.
            findMomentsViewHolder(position)?.stop()
            if (position > 0) {
                tainting(position - 1) { it.stop() }
            }
            if (position < currentList.size - 1) {
                tainting(position + 1) { it.stop() }
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            BlazeSDK.globalThrowableCatcher.invoke(e, null)
        }
    }

    // ===== Helpers =====

    // Waits for layout passes until the holder at the position is bound or the coroutine is no longer active.
    suspend fun findMomentsViewHolder(position: Int): MomentsPlayerViewHolder? {
        try {
            // The reference is read once, so a detach during the wait leaves this loop using the
            // RecyclerView it started with.
            val recycler = recyclerView
            var holder: MomentsPlayerViewHolder?
            do {
                holder = recycler?.findViewHolderForAdapterPosition(position) as? MomentsPlayerViewHolder
                // Any throwable other than cancellation yields null, so callers treat a failed
                // lookup the same as an absent holder.
                if (!coroutineContext.isActive || holder != null) return holder
            } while (recycler?.let { awaitLayout(it) } == Unit)
            return holder
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            return null
        }
    }

    /**
     * Unlike findMomentsViewHolder, this does a single lookup without waiting for layout, so when
     * no holder is bound at the position the action is skipped.
     */
    fun tainting(
        position: Int,
        action: (MomentsPlayerViewHolder) -> Unit
    ) {
        val recycler = recyclerView
        // The RecyclerView captured before launch is used, so the lookup targets the RecyclerView
        // that was attached when tainting was called.
        viewScope.launch {
            (recycler?.findViewHolderForAdapterPosition(position) as? MomentsPlayerViewHolder)?.let(action)
        }
    }
}
