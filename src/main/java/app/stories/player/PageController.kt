/*
 * Adapts a list of playlist items into RecyclerView pages, one story view holder per page, and
 * lets coroutine callers drive the page at a given adapter position. Most suspending commands
 * first resolve the bound holder through findHolder, which waits across layout passes, and then
 * act on it. Several also post an action to the pages just before and after, through
 * runOnPosition, which does not wait. The recyclerView field is the shared state: it is set on
 * attach and cleared on detach, and while it is null the commands find no holder and do nothing.
 * In most commands, failures other than cancellation go to BlazeSDK.globalThrowableCatcher instead
 * of reaching the caller.
 */
package app.stories.player

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.actions.NeighborPageAction
import app.stories.model.AvailabilityState
import app.stories.model.Playable
import app.stories.model.PlaylistItem
import app.stories.model.StoryContent
import app.stories.model.captionsOf
import app.stories.model.toMap
import app.databinding.StoryItemBinding
import app.diffing.PlaylistDiffCallback
import recyclerutils.awaitLayout
import app.renderer.PlayerRenderer
import app.views.applyGradient
import app.ui.fade
import app.ui.hide
import app.ui.show
import com.ixsafen.blazesdk.R
import com.ixsafen.blazesdk.ads.models.ui.BlazeContentExtraInfo
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.style.players.stories.BlazeStoryPlayerStyle
import com.bumptech.glide.c_2
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.coroutines.coroutineContext

internal class PageController(
    private val listener: StoriesPlayerBase,
    private val style: BlazeStoryPlayerStyle?,
    private val viewScope: CoroutineScope,
) : ListAdapter<PlaylistItem, RecyclerView.ViewHolder>(PlaylistDiffCallback) {

    /**
     * Set in onAttachedToRecyclerView and cleared in onDetachedFromRecyclerView. findHolder and
     * runOnPosition read it to look up holders.
     */
    var recyclerView: RecyclerView? = null

    // Waits for layout passes until the holder at the position is bound or the coroutine is no longer active.
    private suspend fun findHolder(position: Int): StoryPlayerViewHolder? {
        // Without an attached RecyclerView there is nothing to search, so every command that
        // resolves its holder here does nothing.
        val rv = recyclerView ?: return null
        // Any other throw inside the loop is swallowed and yields null, so callers treat it like
        // an unbound position; cancellation during awaitLayout is passed on.
        return kotlin.runCatching {
            while (true) {
                val holder = rv.findViewHolderForAdapterPosition(position) as? StoryPlayerViewHolder
                // Returns as soon as the holder is bound. If the coroutine is no longer active, it
                // returns whatever the last lookup found, possibly null, instead of waiting again.
                if (!coroutineContext.isActive || holder != null) return holder
                // Suspends until the next layout pass, after which the position may be bound.
                rv.awaitLayout()
            }
            null
        }.onFailure { if (it is CancellationException) throw it }.getOrNull()
    }

    fun runOnPosition(position: Int, action: (StoryPlayerViewHolder) -> Unit) {
        // The view is read before launching, so the lookup uses the RecyclerView attached at call
        // time even if it is detached before the coroutine runs.
        val rv = recyclerView
        viewScope.launch {
            // Unlike findHolder, this makes a single lookup without awaiting layout, so a neighbor
            // page that is not bound yet simply skips the action.
            val holder = rv?.findViewHolderForAdapterPosition(position) as? StoryPlayerViewHolder
            holder?.let(action)
        }
    }

    suspend fun setMutedAt(muted: Boolean, position: Int) {
        kotlin.runCatching {
            findHolder(position)?.setMuted(muted)

            // Neighbors receive the mute state too, with 0 passed for the previous page and 1 for
            // the next. The bounds checks keep the first and last pages from addressing position
            // -1 or size.
            if (position > 0) runOnPosition(position - 1, NeighborMuteAction(muted, 0))
            if (position < currentList.size - 1) runOnPosition(position + 1, NeighborMuteAction(muted, 1))
        }.onFailure { if (it is CancellationException) throw it; BlazeSDK.globalThrowableCatcher.invoke(it, null) }
    }

    suspend fun pauseAt(position: Int) {
        kotlin.runCatching {
            findHolder(position)?.resetInteraction()

            if (position > 0) runOnPosition(position - 1, NeighborPageAction(13))
            if (position < currentList.size - 1) runOnPosition(position + 1, NeighborPageAction(14))
        }.onFailure { if (it is CancellationException) throw it; BlazeSDK.globalThrowableCatcher.invoke(it, null) }
    }

    suspend fun clearPage(position: Int) {
        kotlin.runCatching {
            val holder = findHolder(position) ?: return@runCatching
            // The interaction view is made INVISIBLE rather than GONE, so it keeps its place in
            // the layout.
            holder.interactionView.clearAnimation()
            holder.interactionView.setVisibility(View.INVISIBLE)
            holder.htmlView?.hideCaptions()
        }.onFailure { if (it is CancellationException) throw it; BlazeSDK.globalThrowableCatcher.invoke(it, null) }
    }

    suspend fun bindStory(mappedItem: PlayerRenderer, position: Int) {
        kotlin.runCatching {
            val holder = findHolder(position) ?: return@runCatching
            holder.attachPlayerRenderer(mappedItem)
        }.onFailure { if (it is CancellationException) throw it; BlazeSDK.globalThrowableCatcher.invoke(it, null) }
    }

    suspend fun bindPlayable(position: Int, playable: Playable) {
        kotlin.runCatching {
            val holder = findHolder(position) ?: return@runCatching
            val currentPlayable = holder.currentStory
            // Rebinding happens only when the story id changes, so repeated calls with the same
            // playable leave the page untouched.
            if (currentPlayable?.id != playable.id) {
                // bindStory gets true when there is no current story or when the two stories give
                // different countStoriesWithIndex results. For example, counts 3 and 3 pass false,
                // while 3 and 2 pass true.
                val keepStoryGroupSameIndex =
                    currentPlayable != null &&
                            holder.countStoriesWithIndex(playable) == holder.countStoriesWithIndex(currentPlayable)
                holder.bindStory(playable, !keepStoryGroupSameIndex)
            }
        }.onFailure { if (it is CancellationException) throw it; BlazeSDK.globalThrowableCatcher.invoke(it, null) }
    }

    suspend fun setProgressBarVisible(position: Int, visible: Boolean) {
        kotlin.runCatching {
            val holder = findHolder(position) ?: return@runCatching
            // GONE rather than INVISIBLE, so the progress bar also gives up its layout space while
            // hidden.
            holder.binding.blazeStoriesProgressbar.visibility = if (visible) View.VISIBLE else View.GONE
        }.onFailure { if (it is CancellationException) throw it; BlazeSDK.globalThrowableCatcher.invoke(it, null) }
    }

    /** The stories pager moves to [page]. */
    fun scrollToPage(page: Int, smoothScroll: Boolean) {
        (listener as StoriesFragment).binding.blazeStoriesViewPager.setCurrentItem(page, smoothScroll)
    }

    suspend fun resumeAt(position: Int) {
        kotlin.runCatching {
            findHolder(position)?.updateCaptionsButton()

            if (position > 0) runOnPosition(position - 1, NeighborPageAction(11))
            if (position < currentList.size - 1) runOnPosition(position + 1, NeighborPageAction(12))
        }.onFailure { if (it is CancellationException) throw it; BlazeSDK.globalThrowableCatcher.invoke(it, null) }
    }

    suspend fun updateCaptionsTime(position: Int, time: Long) {
        kotlin.runCatching {
            val holder = findHolder(position) ?: return@runCatching

            // A time of zero returns early and leaves the captions as they were.
            if (time == 0L) return@runCatching

            val htmlView = holder.htmlView ?: return@runCatching
            val playable = holder.currentStory ?: return@runCatching
            // When no caption content exists for the current story, the overlay is hidden.
            val streamableContent = captionsOf(playable) ?: return@runCatching htmlView.hideCaptions()

            // Captions show only when they are enabled on the view and the content reports
            // AVAILABLE_ON; any other status hides them.
            if (htmlView.captionsEnabled && streamableContent.status() == AvailabilityState.AVAILABLE_ON) {
                if (!htmlView.visible) {
                    htmlView.showCaptions()
                }
                // The value is divided by 1000 before it goes to the page script, so 2500 becomes
                // 2.5.
                htmlView.evaluateJavascript("updateCaptionsTime(${time / 1000.0});", null)
            } else {
                htmlView.hideCaptions()
            }
        }.onFailure { if (it is CancellationException) throw it; BlazeSDK.globalThrowableCatcher.invoke(it, null) }
    }

    suspend fun updateProgress(position: Int, currentTime: Long, totalTime: Long) {
        kotlin.runCatching {
            findHolder(position)?.updateProgress(currentTime, totalTime)

            if (position > 0) runOnPosition(position - 1, NeighborPageAction(9))
            if (position < currentList.size - 1) runOnPosition(position + 1, NeighborPageAction(10))
        }.onFailure { if (it is CancellationException) throw it; BlazeSDK.globalThrowableCatcher.invoke(it, null) }
    }

    suspend fun fadeControls(position: Int, visible: Boolean) {
        // This command has no runCatching wrapper, so exceptions from the lookups or fades reach
        // the caller.
        val holder = findHolder(position) ?: return
        val binding = holder.binding
        val playable = holder.currentStory ?: return
        // Showing uses a duration of 200 and hiding uses 400.
        val duration = if (visible) 200L else 400L
        val cta = playable.cta
        // The call-to-action fades only if a cta exists and c_2.e accepts it. The up icon also
        // needs c_2.d.
        val hasCta = cta != null && c_2.e(cta)
        val isAdLoadedStory =
            playable.content is StoryContent.AdCompleted || playable.content is StoryContent.AdLoaded
        // The banner fades only when its container holds a child view and the story is not an ad,
        // so ad stories leave the banner alone.
        val hasAdd = binding.adBannerViewContainer.childCount > 0 && !isAdLoadedStory

        binding.blazeStoryHeader.fade(visible, duration, null)
        if (hasCta && cta != null && c_2.d(cta)) binding.blazeStoryCtaUpIcon.fade(visible, duration, null)
        if (hasCta) binding.blazeStoryCta.fade(visible, duration, null)
        if (hasAdd) binding.adBannerViewContainer.fade(visible, duration, null)
        // The previous/next area switches at once instead of fading.
        binding.blazeStoryPrevNextArea.let { if (visible) it.show() else it.hide() }
    }

    suspend fun hidePreviewImage(position: Int) {
        kotlin.runCatching {
            val holder = findHolder(position)
            holder?.binding?.blazePreviewImage?.visibility = View.GONE
        }.onFailure { if (it is CancellationException) throw it; BlazeSDK.globalThrowableCatcher.invoke(it, null) }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.story_item, parent, false)

        val itemBinding = StoryItemBinding.bind(itemView)

        if (style != null && style.headerGradient.isVisible) {
            val gradient = style.headerGradient
            // The start color is listed twice, so it fills two of the three colors passed to
            // applyGradient.
            itemBinding.blazeStoryHeaderGradient.applyGradient(
                listOf(
                    gradient.startColor,
                    gradient.startColor,
                    gradient.endColor,
                )
            )
        }

        // viewType is ignored, so every page gets this holder type, which the casts elsewhere in
        // this adapter rely on.
        return StoryPlayerViewHolder(itemBinding, listener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as StoryPlayerViewHolder

        // Neighbor items are mapped for the extra info. The first page gets a null previous and
        // the last page a null next; with three items, position 2 has no next.
        val prevStory = if (position > 0) getItem(position - 1).toMap() else null
        val item: PlaylistItem? = getItem(position)
        val nextStory = if (position < currentList.size - 1) getItem(position + 1).toMap() else null
        val playerExtraInfo = BlazeContentExtraInfo(
            prevStory,
            item?.toMap(),
            nextStory,
        )

        holder.bindPlaylistItem(
            item!!,
            style,
            playerExtraInfo,
        )
    }
}
