/*
 * Builds video analytics events from the current state of a VideoPlayerViewModel and posts them.
 * trackVideoStart, trackVideoEnd and trackSeek each act only when the current playable holds video
 * content. Each builds an AnalyticsPropsVideos through createVideosPlayerProps and hands it to
 * postVideoEvent, which adds referring props from the feed key, widget type and source id. Start
 * can also ping the player event notifier, end looks up the next page's id, and seek derives a
 * distance from the view model's seek fields.
 */
package app.player3

import analytics.dispatch.AnalyticsEventDispatcher
import app.events.PlayerEventNotifier
import playables.PlayableContent
import app.time.msToSeconds
import app.util.indexOfOrNull
import app.viewmodel.isExtraPropsEnabled
import com.ixsafen.blazesdk.analytics.enums.AudioState
import com.ixsafen.blazesdk.analytics.enums.EventActionName
import com.ixsafen.blazesdk.analytics.enums.EventCategoryType
import com.ixsafen.blazesdk.analytics.enums.EventStartTrigger
import com.ixsafen.blazesdk.analytics.enums.SeekDirection
import com.ixsafen.blazesdk.analytics.enums.SeekType
import com.ixsafen.blazesdk.analytics.models.AnalyticsCtaProps
import com.ixsafen.blazesdk.analytics.models.AnalyticsPlayerViewingTransitionState
import com.ixsafen.blazesdk.analytics.props.AnalyticsPropsReferring
import com.ixsafen.blazesdk.analytics.props.AnalyticsPropsVideos
import com.ixsafen.blazesdk.delegates.models.BlazePlayerEvent
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.delegates.models.OnVideoStartParams
import com.ixsafen.blazesdk.features.videos.models.ui.playerStyle
import com.ixsafen.blazesdk.players.models.toEventExitTrigger
import com.ixsafen.blazesdk.players.models.toEventStartTrigger
import com.ixsafen.blazesdk.style.players.videos.BlazeVideosPlayerCtaStyle
import kotlin.math.abs

object VideoAnalyticsTracker {

  @JvmStatic
  fun trackVideoEnd(viewModel: VideoPlayerViewModel) {
    val playable = viewModel.currentPlayable()
    val content = playable?.content
    if (content is PlayableContent.Video) {
      // The next video is the page after the current one. If indexOfOrNull yields null, -1 is
      // used, and getOrNull turns that into null. On the last page the index runs past the end and
      // also gives null: with the current video at index 2 of 3 pages, index 3 gives nextVideoId
      // null.
      val nexPlayable = viewModel.pages.getOrNull(indexOfOrNull(viewModel.pages, viewModel.currentPlayable())?.plus(1) ?: -1)
      val videosPlayerProps = createVideosPlayerProps(
        viewModel,
        content = content,
        isEnd = true,
        nextVideoId = nexPlayable?.id
      )
      postVideoEvent(viewModel, EventActionName.VIDEO_END, videosPlayerProps)
    }
  }

  @JvmStatic
  fun postVideoEvent(viewModel: VideoPlayerViewModel, eventAction: EventActionName, videosProps: AnalyticsPropsVideos) {
    // Every event goes out under the VIDEO category, with the built props attached as the videos
    // payload.
    AnalyticsEventDispatcher.postEvent(
      eventAction,
      EventCategoryType.VIDEO,
      AnalyticsPropsReferring(
        viewModel.feedKey(),
        viewModel.widgetType?.value,
        viewModel.sourceId
      ),
      videos = videosProps
    )
  }

  @JvmStatic
  fun trackVideoStart(viewModel: VideoPlayerViewModel, shouldPing: Boolean) {
    val playable = viewModel.currentPlayable()
    val content = playable?.content
    if (content is PlayableContent.Video) {
      postVideoEvent(viewModel, EventActionName.VIDEO_START, createVideosPlayerProps(viewModel, content = content))
      // The analytics event above is posted either way. The start callback fires only when asked
      // for and when the current playable, read again here, has an id.
      if (shouldPing) {
        val videoId = viewModel.currentPlayable()?.id
        if (videoId != null) {
          PlayerEventNotifier.sendEvent(
            viewModel.playerId(),
            BlazePlayerType.VIDEOS,
            BlazePlayerEvent.OnVideoStart(OnVideoStartParams(videoId)),
            viewModel.pingCallback
          )
        }
      }
    }
  }

  /**
   * Gathers the fields shared by every video event. The seek, next-video and viewing-mode fields
   * stay null unless a caller passes them, so start events carry none of them. Millisecond values,
   * including the current position, are converted with msToSeconds.
   */
  @JvmStatic
  fun createVideosPlayerProps(
    viewModel: VideoPlayerViewModel,
    content: PlayableContent.Video,
    isEnd: Boolean = false,
    seekType: SeekType? = null,
    fromMs: Long? = null,
    toMs: Long? = null,
    seekDistanceMs: Long? = null,
    seekDirection: SeekDirection? = null,
    nextVideoId: String? = null,
    newViewingMode: AnalyticsPlayerViewingTransitionState.PlayerViewingMode? = null
  ): AnalyticsPropsVideos {
    val video = content.video
    return AnalyticsPropsVideos(
      viewModel.playerConfig,
      video.id,
      nextVideoId,
      video.title,
      if (viewModel.isMutedLiveData.value) AudioState.MUTE else AudioState.UNMUTE,
      // Entry sources map to start triggers by their declaration order
      viewModel.playerConfig?.let { launchInfo ->
        when (launchInfo.entrySource.ordinal) {
          0 -> EventStartTrigger.WIDGET
          1 -> EventStartTrigger.WIDGET_AUTO_PLAY
          2 -> EventStartTrigger.DEEPLINK
          3 -> EventStartTrigger.ENTRYPOINT
          4 -> EventStartTrigger.NOTIFICATION
          5 -> EventStartTrigger.INLINE
          else -> throw NoWhenBranchMatchedException()
        }
      },
      viewModel.playerConfig?.let { toEventStartTrigger(it.startProgressionTrigger) },
      if (isEnd) viewModel.playerConfig?.endProgressionTrigger?.let { toEventExitTrigger(it) } else null,
      msToSeconds(viewModel.position),
      video.duration,
      seekType,
      fromMs?.let { msToSeconds(it) },
      toMs?.let { msToSeconds(it) },
      seekDistanceMs?.let { msToSeconds(it) },
      seekDirection,
      viewModel.currentOrientation,
      viewModel.startOrientation,
      if (isExtraPropsEnabled()) video.analyticsData else null,
      viewModel.playerConfigVideos?.let { ctaAdapterStyle ->
        ctaAdapterStyle.playerStyle()
      }?.cta?.visibility?.let { visibility ->
        when (visibility) {
          // The CTA props follow the player style's CTA visibility. They are null when there is no
          // videos config, no CTA style or no visibility. Only the after-hidden case carries a
          // delay, its seconds as a Double, so 3 becomes 3.0.
          BlazeVideosPlayerCtaStyle.BlazeCTAVisibility.AlwaysVisible -> {
            AnalyticsCtaProps(AnalyticsCtaProps.CtaConfigType.AlwaysVisible, null)
          }
          is BlazeVideosPlayerCtaStyle.BlazeCTAVisibility.VisibleAfterOverlayHidden -> {
            AnalyticsCtaProps(AnalyticsCtaProps.CtaConfigType.VisibleAfterOverlayHidden, visibility.seconds.toDouble())
          }
        }
      },
      AnalyticsPlayerViewingTransitionState(
        viewModel.viewingMode,
        newViewingMode
      )
    )
  }

  @JvmStatic
  fun trackSeek(viewModel: VideoPlayerViewModel) {
    val playable = viewModel.currentPlayable()
    val content = playable?.content
    if (content is PlayableContent.Video) {
      // For SEEK_BAR, the distance is the absolute gap between from and to: 12000 to 5000 gives 7000
      // ms. It is null if either end is missing. DOUBLE_TAP uses the configured step for its
      // direction. Other types send no distance.
      val seekDistanceMs: Long? = when (viewModel.seekType) {
        SeekType.SEEK_BAR -> {
          val from = viewModel.seekStartPosition
          val delta = if (from != null) viewModel.lastSeekPosition?.let { it - from } else null
          delta?.let { abs(it) }
        }
        // A double-tap with no direction sends no distance.
        SeekType.DOUBLE_TAP -> when (viewModel.seekDirection) {
          SeekDirection.FORWARD -> viewModel.firstTimeoutMs
          SeekDirection.BACKWARD -> viewModel.secondTimeoutMs
          else -> null
        }
        else -> null
      }
      // The raw start and end positions go along with the distance, and createVideosPlayerProps
      // converts each to seconds. A null position stays null.
      val videosPlayerProps = createVideosPlayerProps(
        viewModel,
        content = content,
        seekType = viewModel.seekType,
        fromMs = viewModel.seekStartPosition,
        toMs = viewModel.lastSeekPosition,
        seekDistanceMs = seekDistanceMs,
        seekDirection = viewModel.seekDirection
      )
      postVideoEvent(viewModel, EventActionName.SEEK, videosPlayerProps)
    }
  }
}
