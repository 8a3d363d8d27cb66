/*
 * Bundles several unrelated callbacks into one Function1, whose behavior is picked by kind. The
 * three constructor values in second, first and third act as captured state, and the invoke
 * argument is the input. Each branch casts those values to the types it expects, so a kind built
 * with other values throws on a cast. The two secondary constructors fix kind 4, which styles a
 * seek bar, and kind 3, which wires the sound button; both expect a PlayerControlsBinding
 * argument. The other kinds come from the primary constructor, and every branch except kind 2
 * returns Unit.
 */
package app.stories.player

import ads.StoryAdCache
import android.view.MotionEvent
import android.view.View
import buttons.setPlayerButtonUi
import com.ixsafen.blazesdk.analytics.enums.EventNavigationDirection
import com.ixsafen.blazesdk.custom_views.BlazeTextWithIconButton
import com.ixsafen.blazesdk.style.players.IPlayerItemButtonStyle
import com.ixsafen.blazesdk.style.players.videos.BlazeVideosPlayerButtonStyle
import com.ixsafen.blazesdk.style.players.videos.BlazeVideosPlayerSeekBarStyle
import com.facebook.react.bridge.NativeArray
import com.facebook.react.runtime.ReactHostImpl
import com.facebook.react.runtime.ReactInstance
import databinding.PlayerControlsBinding
import kotlin.jvm.internal.Ref
import layout.applyBottomMargin
import listeners.PlayerClickListener
import margins.applyEndMargin
import margins.applyStartMargin
import model.Playable
import model.PlayableSourceResolver
import model.PlaylistItem
import model.StoryContent
import app.player2.SeekBarListener
import app.player2.VideoPlayerViewHolder
import viewmodel.StoriesViewModel

internal class PlayerActionLambda(
    val second: Any?,
    val kind: Int,
    val first: Any?,
    val third: Any?,
) : Function1<Any?, Any?> {

    /**
     * Style goes into second and playable into first, matching the casts in kind 4.
     */
    constructor(
        style: BlazeVideosPlayerSeekBarStyle?,
        holder: VideoPlayerViewHolder,
        playable: Playable,
    ) : this(style, 4, playable, holder)

    constructor(
        playable: Playable,
        style: BlazeVideosPlayerButtonStyle,
        holder: VideoPlayerViewHolder,
    ) : this(style, 3, playable, holder)

    override fun invoke(param: Any?): Any? = when (kind) {
        // Kind 0 wraps button, holder and playable in a CtaClickAction and hands it, with the
        // playable, to runIfCurrentStory.
        0 -> {
            val holder = second as StoryPlayerViewHolder
            val bundle = first as Playable
            val button = third as BlazeTextWithIconButton
            val ev = param as MotionEvent
            holder.runIfCurrentStory(bundle, CtaClickAction(
                button, holder, bundle
            ))
            Unit
        }
        // Kind 1 merges a newly delivered playable into the view model's groups, and a null
        // argument changes nothing. addPlayable runs before any lookup, so the playable is
        // registered even when it ends up in the ad cache.
        1 -> {
            val viewModel = second as StoriesViewModel
            val updated = first as Playable
            val group = third as PlaylistItem
            val newPlayable = param as Playable?
            if (newPlayable != null) {
                viewModel.addPlayable(newPlayable)
                // toMutableList copies only the list, and the group objects inside are those the
                // view model holds. Assigning groupItem.playables below therefore changes them
                // before setGroups runs.
                val currentGroups = viewModel.groups.toMutableList()
                val groupIndex = currentGroups.indexOfFirst { it.id == group.id }
                if (groupIndex >= 0) {
                    val groupItem = currentGroups[groupIndex]
                    val itemIndex = groupItem.playables.indexOfFirst { it.id == updated.id }
                    if (itemIndex >= 0) {
                        // This is captured before the groups are replaced, so it gives the current
                        // playable's position in the old list. Navigation follows only when the
                        // replaced item was the current playable of the current group.
                        val currentPlayableIndex = viewModel.currentGroup()?.playables?.indexOf(viewModel.currentPlayable())
                        val replaced = groupItem.playables.toMutableList()
                        replaced[itemIndex] = newPlayable
                        groupItem.playables = replaced
                        viewModel.setGroups(currentGroups)
                        val currentGroupIndex = viewModel.currentGroupIndex()
                        if (currentGroupIndex == groupIndex && currentPlayableIndex == itemIndex) {
                            viewModel.navigateTo(newPlayable, EventNavigationDirection.FORWARD)
                        }
                    } else {
                        val playables = groupItem.playables.toMutableList()
                        // Example: playables with orders 1, 3 and 5 and an updated.order of 4 give
                        // index 2, so the new playable lands between 3 and 5. With no larger order
                        // it is appended. The position uses updated.order, not the new playable's
                        // order.
                        val insertIndex = playables.indexOfFirst { it.order > updated.order }.let {
                            if (it >= 0) it else playables.size
                        }
                        playables.add(insertIndex, newPlayable)
                        groupItem.playables = playables
                        viewModel.setGroups(currentGroups)
                    }
                } else {
                    // Groups follow the same rule: orders 0, 2 and 4 with a group.order of 3 give
                    // index 2.
                    val groupInsertIndex = currentGroups.indexOfFirst { it.order > group.order }.let {
                        if (it >= 0) it else currentGroups.size
                    }
                    // When the insert index is at or before adIndex, the group is not inserted.
                    // For an AdCompleted story, its ad model is stored in StoryAdCache under the
                    // group's adInfo; any other story leaves both groups and cache unchanged.
                    // Example: insert index 2 with adIndex 2 takes this path.
                    if (viewModel.adIndex >= groupInsertIndex) {
                        StoryAdCache.addAd(
                            group.adInfo,
                            (newPlayable.story as? StoryContent.AdCompleted)?.adModel ?: return Unit
                        )
                        return Unit
                    }

                    // The inserted group is a copy holding just the new playable, not the
                    // playables of the group passed in.
                    currentGroups.add(groupInsertIndex, group.copy(playables = listOf(newPlayable)))
                    viewModel.setGroups(currentGroups)
                }
            }
            Unit
        }
        2 -> {
            // Kind 2 forwards the three stored values and the argument to ReactHostImpl.L and
            // returns its result.
            ReactHostImpl.L(
                second as String,
                first as String,
                third as NativeArray,
                param as ReactInstance
            )
        }
        3 -> {
            val playable = first as Playable
            val style = second as IPlayerItemButtonStyle
            val holder = third as VideoPlayerViewHolder
            val binding = param as PlayerControlsBinding

            // Kind 3 ties the sound button's selected state and click handling to the toggle
            // resolved from the playable.
            val soundToggle = PlayableSourceResolver.resolve(playable)
            val soundButton = binding.soundButton

            // Without a resolved toggle, the button keeps its existing selected state and click
            // listener but is still styled below.
            if (soundToggle != null) {
                soundButton.isSelected = soundToggle.isSelected()
                soundButton.setOnClickListener(
                    PlayerClickListener(1, soundToggle, soundButton, style, holder)
                )
            }

            soundButton.setPlayerButtonUi(style, content = playable.story)
            Unit
        }
        4 -> {
            val style = second as BlazeVideosPlayerSeekBarStyle?
            val holder = third as VideoPlayerViewHolder
            val playable = first as Playable
            val binding = param as PlayerControlsBinding
            // Kind 4 does nothing when style is null or hidden; it styles the seek bar reached
            // through the holder's binding.
            if (style != null) {
                val seekBar = holder.binding.seekBar

                if (style.isVisible) {
                    // Each pair of calls copies one property for the playing and paused states,
                    // and dimensions go through toPx first.
                    seekBar.setScrubberPlayingColor(style.playingState.thumbColor)
                    val listeners = seekBar.listeners

                    seekBar.setScrubberPausedColor(style.pausedState.thumbColor)
                    seekBar.setUnplayedPausedColor(style.pausedState.backgroundColor)
                    seekBar.setUnplayedPlayingColor(style.playingState.backgroundColor)
                    seekBar.setPlayedPaintPlayingColor(style.playingState.progressColor)
                    seekBar.setPlayedPaintPausedColor(style.pausedState.progressColor)
                    seekBar.setBarPlayingHeight(style.playingState.height.toPx)
                    seekBar.setBarPausedHeight(style.pausedState.height.toPx)
                    seekBar.setScrubberPausedSize(style.pausedState.thumbSize.toPx)
                    seekBar.setScrubberPlayingSize(style.playingState.thumbSize.toPx)
                    seekBar.setPlayingScrubberIsVisible(style.playingState.isThumbVisible)
                    seekBar.setPausedScrubberIsVisible(style.pausedState.isThumbVisible)
                    seekBar.setPlayingSeekbarIsVisible(style.playingState.isVisible)
                    seekBar.setPausedSeekbarIsVisible(style.pausedState.isVisible)
                    seekBar.setSeekbarPlayingCornerRadius(style.playingState.cornerRadius.toPx)
                    seekBar.setSeekbarPausedCornerRadius(style.pausedState.cornerRadius.toPx)
                    applyBottomMargin(style.bottomMargin.toPx, seekBar)
                    // The single horizontal margin is applied to both start and end.
                    applyStartMargin(style.horizontalMargin.toPx, seekBar)
                    applyEndMargin(style.horizontalMargin.toPx, seekBar)

                    style.playingState.thumbImageResId?.let {
                        seekBar.setPlayingThumbImage(it.toInt())
                    }

                    style.pausedState.thumbImageResId?.let {
                        seekBar.setPausedThumbImage(it.toInt())
                    }

                    // The previous listener is removed before the new one is added, so styling the
                    // same holder again leaves one SeekBarListener instead of stacking them.
                    holder.seekBarListener?.let { listeners.remove(it) }
                    holder.seekBarListener = SeekBarListener(holder)
                    listeners.add(holder.seekBarListener!!)

                    // Visibility is decided from the holder's resolved style, not from the style
                    // argument.
                    val playerStyle = holder.resolveStyle()

                    // Shown only for VOD items whose seek bar is visible in at least one playback state
                    seekBar.setVisibility(
                        if (playable.variant is Playable.Variant.VOD &&
                            playerStyle?.seekBar?.isVisible == true &&
                            (playerStyle?.seekBar?.playingState?.isVisible == true ||
                                    playerStyle?.seekBar?.pausedState?.isVisible == true)
                        ) View.VISIBLE else View.GONE
                    )
                }
            }
            Unit
        }
        else -> {
            val data = second as androidx.lifecycle.I_2
            val firstTime = first as Ref.BooleanRef
            val areTheSame = third as Function2<Any?, Any?, Boolean>
            val previous = data.d()
            // Any other kind passes the argument to data.j only on the first call, or when
            // areTheSame says the value from data.d() and the argument differ. firstTime is a
            // shared Ref, so clearing it carries over to later invocations. Example: a first call
            // with 5 passes; a second call with 5, where areTheSame(5, 5) is true, is skipped.
            if (firstTime.element || !areTheSame.invoke(previous, param)) {
                firstTime.element = false
                data.j(param)
            }
            Unit
        }
    }
}
