/*
 * Packs many unrelated one-argument callbacks into one Function1 class, whose constructor fixes a
 * branch number plus two captured values. Each call to invoke casts the receiver, the argument and
 * the call-time value to the types its branch needs, then acts on them. The branches insert a
 * loaded page into a view model's ordered page list, map playback errors to player states and log
 * entries, update player controls, show captions or open links. The rest forward to helpers on the
 * React host, the sequence code and the moments container. If a branch gets the wrong type, its
 * casts throw a ClassCastException.
 */
package app.blaze.dispatch

import android.content.Context
import android.view.View
import androidx.media3.common.PlaybackException
import app.ads.AdCache
import app.binding.PlayerControlsBinding
import app.blaze.moments.MomentsFragment
import app.blaze.moments.MomentsPlayerViewHolder
import app.playable.Playable
import app.playable.PlayableLoader
import app.playable.PlayableSource
import app.playable.PlayableUpdateTask
import app.playable.PlayerEventType
import app.playable.StoryContent
import app.player.state.PlayerState
import app.player2.ToggleClickListener
import app.player2.VideoPlayerViewHolder
import app.player3.VideoPlayerViewModel
import app.sheet2.LazyItemContent
import app.stories.player.PlayerFragment
import app.stories.player.StoryPlayerViewHolder
import app.stories.viewmodel.StoriesViewModel
import app.ui.ButtonVisibilityMode
import app.ui.CaptionsHelper
import app.ui.animateAndVibrate
import app.ui.buttons.applyCustomImage
import app.ui.buttons.setPlayerButtonUi
import app.ui.dispatchOnMain
import app.videos.overlay.VideosOverlayState
import app.view.ViewCallback
import blaze.videos.entrypoint.ErrorLogger
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.features.moments.container.BlazeMomentsPlayerContainer
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.shared.results.ExpiredAssetError
import com.ixsafen.blazesdk.shared.results.FailedToLoadImageAssetError
import com.ixsafen.blazesdk.shared.results.FailedToLoadVideoAssetError
import com.ixsafen.blazesdk.shared.results.PlayerNoInternetConnectionError
import com.ixsafen.blazesdk.shared.results.SdkErrorBase
import com.ixsafen.blazesdk.style.players.videos.BlazeVideosPlayerStyle
import com.facebook.react.bridge.JSBundleLoader
import com.facebook.react.runtime.ReactHostImpl
import com.facebook.react.runtime.ReactInstance
import java.util.Date
import kotlin.jvm.internal.Ref
import kotlin.sequences.`SequencesKt___SequencesKt$minus$1`
import playback.BaseViewModel
import playback.PlaybackSnapshot

/**
 * kind is read on every call and never changes, so one instance always runs the same branch, and
 * any kind outside 0 to 17 falls through to the last branch. Most branches return Unit, while
 * kinds 7, 8, 13, 14, 15 and 16 return what their delegate or predicate yields.
 */
public class InvokeDispatcher(public val kind: Int, public val receiver: Any?, public val argument: Any?) : Function1<Any?, Any?> {
  public override fun invoke(p1: Any?): Any? {
    when (kind) {
      0 -> {
        val viewModel: PlayerViewModel = this.receiver as PlayerViewModel
        val playable: Playable = this.argument as Playable
        // A null loaded page ends the call with no change to the view model.
        val it: Playable? = p1 as Playable?
        if (it != null) {
          viewModel.register(it)
          val updatedList: MutableList<Playable> = viewModel.pages.toMutableList()
          var index: Int = 0
          val iterator = updatedList.iterator()
          // Scans for the first page whose order is greater than the captured playable's order,
          // not the loaded page's, and index counts the pages passed. If none is greater, index
          // becomes -1 and the page is appended. Example: orders [1, 3, 5] with order 3 stop at 5
          // with index 2, while order 7 gives -1 and then the list size, 3.
          while (true) {
            if (iterator.hasNext()) {
              val page: Playable = iterator.next()
              if (page.order > playable.order) {
                break
              }

              index++
              continue
            }

            index = -1
            break
          }

          val foundIndex: Int? = if (index >= 0) index else null
          val insertIndex: Int = if (foundIndex != null) foundIndex else updatedList.size
          // When the skip index is at or past the insert slot, the page is not inserted. Only a
          // completed ad story keeps anything: its ad model is stored in AdCache under a fixed
          // key, replacing any earlier entry there. Example: skipIndex 2 and insertIndex 2 drop
          // the page.
          if (viewModel.skipIndex >= insertIndex) {
            val adModel = (it.story as? StoryContent.AdCompleted)?.adModel
            if (adModel == null) {
              return Unit
            }

            AdCache.cachedAds.put(123456, adModel)
            return Unit
          }

          updatedList.add(insertIndex, it)
          // The field is reassigned before the state is published, so code that reacts to the
          // published list and later reads of pages see the same list.
          viewModel.pages = updatedList
          if (updatedList.isEmpty()) {
            return Unit
          }

          // The pages state is a library state flow; l() publishes the new list
          viewModel.pagesState.l(null, updatedList)
        }

        return Unit
      }
      1 -> {
        val loader: PlayableLoader = this.receiver as PlayableLoader
        val onUpdate = this.argument as Function1<Any?, Any?>
        val playable: Playable? = p1 as Playable?
        BlazeSDK.dispatchOnMain(block = PlayableUpdateTask(loader, playable, onUpdate, null))
        return Unit
      }
      2 -> {
        val items = this.receiver as List<Any?>
        val itemContent = this.argument as Function1<Any?, Any?>
        val scope = p1 as y.e_2
        val size: Int = items.size
        val content = R.p_2(1165847850, LazyItemContent(items, itemContent), true)
        val intervals = scope.a
        val interval = A3.e_2(y.k_2.c, content, false)
        // A negative size is rejected with an exception, and a size of zero adds no entry and
        // leaves intervals.b unchanged.
        if (size < 0) {
          throw IllegalArgumentException("size should be >=0, but was $size")
        }

        if (size != 0) {
          // The entry is built from the current value of intervals.b, which then grows by size, so
          // each call continues where the last one ended. Example: b of 10 and size 3 give an
          // entry built from 10 and leave b at 13.
          val entry = androidx.compose.foundation.lazy.layout.h(intervals.b, size, interval)
          intervals.b += size
          (intervals.c as L.d_2).b(entry)
        }

        return Unit
      }
      3 -> {
        (this.receiver as Ld.d_2).c.removeCallbacks(this.argument as Runnable)
        return Unit
      }
      4 -> {
        val viewModel: BaseViewModel = this.receiver as BaseViewModel
        val playable: Playable = this.argument as Playable
        val error: PlaybackException = p1 as PlaybackException
        // Starts as the generic video error, and only codes 2001 or 2002 and the expired case of
        // 2004 replace it.
        var sdkError: SdkErrorBase = FailedToLoadVideoAssetError()
        val stateHolder = viewModel.stateHolder
        var shouldLog: Boolean = false
        val state: PlayerState
        // Every path assigns a state, and only code 2005 on image content leaves shouldLog false.
        when (error.errorCode) {
          2001, 2002 -> {
            sdkError = PlayerNoInternetConnectionError()
            sdkError.cause = error
            ErrorLogger.log(sdkError)
            state = PlayerState.STATE_ERROR_INTERNET_CONNECTION
            shouldLog = true
          }
          2004 -> {
            // ExpiredAssetError is chosen only when expiresAt is set and not after now. Any other
            // case keeps the generic video error and the unknown state.
            if (viewModel.currentPlayable()?.expiresAt != null &&
              viewModel.currentPlayable()?.expiresAt?.after(Date()) != true) {
              sdkError = ExpiredAssetError()
              state = PlayerState.STATE_ERROR_ASSET_EXPIRY
            } else {
              state = PlayerState.STATE_ERROR_UNKNOWN
            }
            shouldLog = true
          }
          2005 -> {
            // Code 2005 on image content becomes the image error state with no log entry, while on
            // other content it is logged as unknown.
            if (viewModel.currentPlayable()?.content is Playable.Content.Image) {
              state = PlayerState.STATE_ERROR_IMAGE
            } else {
              state = PlayerState.STATE_ERROR_UNKNOWN
              shouldLog = true
            }
          }
          else -> {
            state = PlayerState.STATE_ERROR_UNKNOWN
            shouldLog = true
          }
        }

        stateHolder.k(state)
        if (shouldLog) {
          sdkError.cause = error
          // The metadata uses the captured playable's id, while the expiry and content checks
          // above read the view model's current playable.
          sdkError.metadata = mapOf("id" to playable.id)
          ErrorLogger.log(sdkError)
        }

        return Unit
      }
      5 -> {
        val viewHolder: StoryPlayerViewHolder = this.receiver as StoryPlayerViewHolder
        val source: PlayableSource = this.argument as PlayableSource
        val view: View = p1 as View
        val captionsView = viewHolder.captionsView
        // Acts only when a captions view exists and is visible and the source has captions, and
        // otherwise the tap does nothing.
        if (captionsView != null && captionsView.visible && source.hasCaptions()) {
          view.animateAndVibrate()
          val fragment: PlayerFragment = viewHolder.listener as PlayerFragment

          // The overlay is hidden before captions are shown. Any throwable from either step,
          // including a failed view model cast, goes to the global catcher instead of the caller.
          try {
            (fragment.viewModel as StoriesViewModel).updateOverlayVisibility(PlayerEventType.SOURCE, false)
            CaptionsHelper.show(fragment.activity, source)
          } catch (e: Throwable) {
            BlazeSDK.globalThrowableCatcher.invoke(e, null)
          }
        }

        return Unit
      }
      6 -> {
        val viewHolder: StoryPlayerViewHolder = this.receiver as StoryPlayerViewHolder
        val playable: Playable = this.argument as Playable
        val result = p1 as X3.f_2
        val error: SdkErrorBase = FailedToLoadImageAssetError()
        error.cause = result.c
        val storyId = viewHolder.story?.id
        // storyId is converted with toString, so a view holder without a story logs the text
        // "null" and still keeps the key.
        error.metadata = mapOf("storyId" to storyId.toString(), "pageId" to playable.id)
        ErrorLogger.log(error)
        return Unit
      }
      // Forwards to a ReactHostImpl helper and returns its result unchanged, and kind 8 does the
      // same with a bundle loader and an instance.
      7 -> return ReactHostImpl.S(this.receiver as ReactHostImpl, this.argument as String?, p1 as V9.f_2?)
      8 -> return ReactHostImpl.q(this.receiver as ReactHostImpl, this.argument as JSBundleLoader?, p1 as ReactInstance?)
      9 -> {
        val style: BlazeVideosPlayerStyle = this.receiver as BlazeVideosPlayerStyle
        val playable: Playable = this.argument as Playable
        val binding: PlayerControlsBinding = p1 as PlayerControlsBinding
        // The play/pause button is styled from the video player style and the playable's story,
        // with HIDE passed as its visibility mode.
        binding.blazeVideosPlayPause.setPlayerButtonUi(
          style.buttons.playPause,
          story = playable.story,
          visibilityMode = ButtonVisibilityMode.HIDE
        )
        return Unit
      }
      10 -> {
        val viewHolder: VideoPlayerViewHolder = this.receiver as VideoPlayerViewHolder
        val overlayState: VideosOverlayState = this.argument as VideosOverlayState
        val binding: PlayerControlsBinding = p1 as PlayerControlsBinding
        // Hides the full-area replay button first, then lets the view holder recompute overlay
        // visibility for the captured state.
        binding.blazeVideosFullAreaReplayButton.visibility = View.GONE
        viewHolder.updatePlayerOverlayVisibility(overlayState)
        return Unit
      }
      11 -> {
        val viewHolder: VideoPlayerViewHolder = this.receiver as VideoPlayerViewHolder
        val snapshot: PlaybackSnapshot = this.argument as PlaybackSnapshot
        val binding: PlayerControlsBinding = p1 as PlayerControlsBinding
        // Only video content updates the controls, and any other content leaves them as they were.
        if (viewHolder.currentPlayable?.content is Playable.Content.Video) {
          val isPlaying: Boolean = snapshot.isPlaying
          val timeBar = binding.timeBar
          val playPause = binding.blazeVideosPlayPause
          timeBar.isPaused = !isPlaying
          if (!isPlaying) {
            // While paused, the time bar's bounds are reapplied using its current edges.
            timeBar.updateBounds(timeBar.left, timeBar.top, timeBar.right, timeBar.bottom)
          }

          playPause.isSelected = !isPlaying
          playPause.applyCustomImage(viewHolder.playerStyle?.buttons?.playPause?.customImage)
          // The listener captures isPlaying from this snapshot, so each snapshot installs a new
          // one that keeps the toggle direction current.
          playPause.setOnClickListener(ToggleClickListener(viewHolder, isPlaying, 0))
        }

        return Unit
      }
      12 -> {
        val viewModel: VideoPlayerViewModel = this.receiver as VideoPlayerViewModel
        val playable: Playable = this.argument as Playable
        val it: Playable? = p1 as Playable?
        if (it != null) {
          viewModel.register(it)
          val updatedList: MutableList<Playable> = viewModel.pages.toMutableList()
          var index: Int = 0
          val iterator = updatedList.iterator()
          while (true) {
            if (iterator.hasNext()) {
              val page: Playable = iterator.next()
              if (page.order > playable.order) {
                break
              }

              index++
              continue
            }

            index = -1
            break
          }

          val foundIndex: Int? = if (index >= 0) index else null
          val insertIndex: Int = if (foundIndex != null) foundIndex else updatedList.size
          if (viewModel.pendingIndex >= insertIndex) {
            val adModel = (it.story as? StoryContent.AdCompleted)?.adModel
            if (adModel == null) {
              return Unit
            }

            AdCache.cachedAds.put(123456, adModel)
            return Unit
          }

          updatedList.add(insertIndex, it)
          viewModel.pages = updatedList
          if (updatedList.isEmpty()) {
            return Unit
          }

          viewModel.pagesState.l(null, updatedList)
        }

        return Unit
      }
      // Forwards to the sequence helper with the captured boolean reference and returns its
      // result.
      13 -> return `SequencesKt___SequencesKt$minus$1`.a(this.receiver as Ref.BooleanRef?, this.argument, p1)
      14 -> {
        val topRef = this.receiver as Ref.ObjectRef<*>
        val stack = this.argument as screens.J_2
        val fragment = p1 as screens.E
        // True when the fragment is neither the top reference's element nor in stack.i, or when
        // its activity state is INACTIVE. The cast to screens.D_2 is reached only when the first
        // part is false, and an active fragment that is the top or in the stack gives false.
        return (fragment !== topRef.element && !stack.i.contains(fragment)) ||
          (fragment as screens.D_2).l().activityState == nc.m_2.INACTIVE
      }
      // Kinds 15 and 16 forward to the moments container's callback helpers and return their
      // results.
      15 -> return BlazeMomentsPlayerContainer.initializeSingleHandlerCallback(this.receiver as BlazeMomentsPlayerContainer, this.argument as Context, p1 as ViewCallback)
      16 -> return BlazeMomentsPlayerContainer.setupSubViewsCallback(this.receiver as BlazeMomentsPlayerContainer, this.argument as Function1<Any?, Any?>, p1 as View)
      17 -> {
        val viewHolder: MomentsPlayerViewHolder = this.receiver as MomentsPlayerViewHolder
        val playable: Playable = this.argument as Playable
        val link: String = p1 as String
        val fragment: MomentsFragment = viewHolder.listener as MomentsFragment

        try {
          // The cast acts as a type check: if the view model is not a PlayerViewModel it throws,
          // the catcher receives the throwable and the link is not opened.
          fragment.viewModel as PlayerViewModel
          fragment.openLink(BlazePlayerType.MOMENTS, link)
        } catch (e: Throwable) {
          BlazeSDK.globalThrowableCatcher.invoke(e, null)
        }

        return Unit
      }
      else -> {
        // Moments version of the captions tap from kind 5, reached by kind 18 and every other
        // unmatched kind. Unlike kind 5, it does not change overlay visibility before showing
        // captions.
        val viewHolder: MomentsPlayerViewHolder = this.receiver as MomentsPlayerViewHolder
        val source: PlayableSource = this.argument as PlayableSource
        val view: View = p1 as View
        val captionsView = viewHolder.captionsView
        if (captionsView != null && captionsView.visible && source.hasCaptions()) {
          view.animateAndVibrate()
          val fragment: MomentsFragment = viewHolder.listener as MomentsFragment

          try {
            CaptionsHelper.show(fragment.activity, source)
          } catch (e: Throwable) {
            BlazeSDK.globalThrowableCatcher.invoke(e, null)
          }
        }

        return Unit
      }
    }
  }
}
