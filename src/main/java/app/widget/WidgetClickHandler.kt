/*
 * Turns a tap on an item in a moments, stories or videos widget into a click report on that
 * widget's view model and, as a fallback, a full-screen player launch. The handler is built with a
 * widget, a context and a kind that stay fixed. On each call it casts the widget and the tapped
 * item to the matching types. It then passes the item, the tapped thumbnail format and the
 * widget's layout settings to the view model. The fallback lambda it hands over first prepares the
 * widget's list for the player, then starts the player activity with arguments taken from the
 * widget and its view model.
 */
package app.widget

import android.content.Context
import com.ixsafen.blazesdk.analytics.enums.ThumbnailFormat
import com.ixsafen.blazesdk.features.moments.models.args.MomentsPlayerActivityArgs
import com.ixsafen.blazesdk.features.moments.models.ui.MomentModel
import com.ixsafen.blazesdk.features.moments.players.ui.MomentsPlayerActivity
import com.ixsafen.blazesdk.features.moments.widgets.base.BlazeBaseMomentsWidget
import com.ixsafen.blazesdk.features.stories.models.args.StoriesPlayerActivityArgs
import com.ixsafen.blazesdk.features.stories.models.ui.StoryModel
import com.ixsafen.blazesdk.features.stories.players.ui.StoriesPlayerActivity
import com.ixsafen.blazesdk.features.stories.widgets.base.BlazeBaseStoryWidget
import com.ixsafen.blazesdk.features.videos.models.args.VideosPlayerActivityArgs
import com.ixsafen.blazesdk.features.videos.models.ui.VideoPresentationDefaults
import com.ixsafen.blazesdk.features.videos.models.ui.VideoModel
import com.ixsafen.blazesdk.features.videos.models.ui.VideosUiModel
import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerActivity
import com.ixsafen.blazesdk.features.videos.widgets.base.BlazeBaseVideosWidget
import com.ixsafen.blazesdk.players.models.PanelLoader
import com.ixsafen.blazesdk.players.models.PlayerSessionTracker
import com.ixsafen.blazesdk.widgets.base.BlazeBaseWidget
import core.UnitValue
import extensions.prepareForPlayer

/**
 *  [WidgetClickHandler] is a [Function2] that handles a click on a widget item: moments for kind 0, stories for kind 1,
 *  videos for any other kind. The click is reported through the widget's view model and, unless the app handles it,
 *  the matching player is opened.
 */
class WidgetClickHandler(
    val widget: BlazeBaseWidget<*>,
    val context: Context,
    val kind: Int
) : Function2<Any, @kotlin.ParameterName(name = "thumbnailFormat") ThumbnailFormat, UnitValue> {

    /**
     * Both casts depend on kind: p1 must be the model type for that kind and widget must be the
     * matching widget subtype, or the `as` cast throws ClassCastException before the view model is
     * called. For example, kind 1 with a StoryModel on a BlazeBaseStoryWidget is valid, but a
     * VideoModel passed with kind 1 fails at the cast. Whichever branch runs, the caller gets
     * UnitValue.
     */
    override fun invoke(
        p1: Any,
        p2: ThumbnailFormat
    ): UnitValue {
        // Only 0 and 1 have their own branches, so any other value, such as 2, 7 or -1, is treated
        // as videos. Each branch throws away the result of `with` and returns UnitValue through
        // `let`.
        return when (kind) {
            // Inside `with`, unqualified names such as viewModel, binding, playerStyle, widgetType
            // and adsConfigType resolve to members of the cast moments widget.
            0 -> with(widget as BlazeBaseMomentsWidget){
                // The widget type and all thumbnail and size settings are read from the widget at
                // click time, so each report reflects its current state. In the fallback,
                // prepareForPlayer runs on the list before the activity starts. The view model's
                // sourceId is used for both the source and the player-source identifier. A new
                // PlayerSessionTracker tagged PanelLoader.WIDGET is created for each launch. The
                // id of the value passed to onNotHandle becomes the moment the player opens on.
                viewModel.onItemClicked(
                    selectedItem = p1 as MomentModel,
                    widgetType = this.widgetType,
                    thumbnailFormat = p2,
                    thumbnailType = this.thumbnailType,
                    thumbnailSize = this.thumbnailSize,
                    thumbnailAspectRatio = this.thumbnailAspectRatio,
                    widgetSize = this.widgetSize,
                    onNotHandle = {
                        binding.blazeWidgetsListRV.prepareForPlayer()
                        MomentsPlayerActivity.Launcher.startActivity(
                            // the context given to the handler, not the widget's own
                            context = this@WidgetClickHandler.context,
                            args = MomentsPlayerActivityArgs(
                                playerStyle = playerStyle,
                                sourceIdentifier = viewModel.sourceId,
                                playerSourceIdentifier = viewModel.sourceId,
                                analyticsLabel = viewModel.config.analyticsLabelExpressionRepresentation,
                                widgetType = widgetType,
                                playerSessionTracker = PlayerSessionTracker(PanelLoader.WIDGET),
                                cachingLevel = viewModel.cachingLevel,
                                adsConfig = adsConfigType,
                                initialMomentId = it.id
                            )
                        )
                    }
                )
            }.let { UnitValue }
            // Stories follow the same steps as moments, but the item is cast to StoryModel and
            // StoriesPlayerActivity is launched.
            1 -> with(widget as BlazeBaseStoryWidget){
                // Only the model cast, the player activity and the starting-id field,
                // initialStoryId, differ from the moments branch.
                viewModel.onItemClicked(
                    selectedItem = p1 as StoryModel,
                    widgetType = this.widgetType,
                    thumbnailFormat = p2,
                    thumbnailType = this.thumbnailType,
                    thumbnailSize = this.thumbnailSize,
                    thumbnailAspectRatio = this.thumbnailAspectRatio,
                    widgetSize = this.widgetSize,
                    onNotHandle = {
                        binding.blazeWidgetsListRV.prepareForPlayer()
                        StoriesPlayerActivity.Launcher.startActivity(
                            context = this@WidgetClickHandler.context,
                            args = StoriesPlayerActivityArgs(
                                playerStyle = playerStyle,
                                sourceIdentifier = viewModel.sourceId,
                                playerSourceIdentifier = viewModel.sourceId,
                                analyticsLabel = viewModel.config.analyticsLabelExpressionRepresentation,
                                widgetType = widgetType,
                                playerSessionTracker = PlayerSessionTracker(PanelLoader.WIDGET),
                                cachingLevel = viewModel.cachingLevel,
                                adsConfig = adsConfigType,
                                initialStoryId = it.id
                            )
                        )
                    }
                )
            }.let { UnitValue }
            else -> with(widget as BlazeBaseVideosWidget){
                // The videos player takes its style wrapped in VideosUiModel.Player with a Default
                // presentation mode built from VideoPresentationDefaults.DEFAULT. The view model's
                // sourceId fills both entryId and broadcasterId. The analytics label and the ads
                // config go into fields with video-specific names, and the clicked item's id
                // becomes videoId.
                viewModel.onItemClicked(
                    selectedItem = p1 as VideoModel,
                    widgetType = this.widgetType,
                    thumbnailFormat = p2,
                    thumbnailType = this.thumbnailType,
                    thumbnailSize = this.thumbnailSize,
                    thumbnailAspectRatio = this.thumbnailAspectRatio,
                    widgetSize = this.widgetSize,
                    onNotHandle = {
                        binding.blazeWidgetsListRV.prepareForPlayer()
                        VideosPlayerActivity.Launcher.startActivity(
                            context = this@WidgetClickHandler.context,
                            args = VideosPlayerActivityArgs(
                                playerPresentationMode = VideosUiModel.Player(
                                    playerStyle = playerStyle,
                                    presentationMode = VideosUiModel.PresentationMode.Default(
                                        defaults = VideoPresentationDefaults.DEFAULT
                                    )
                                ),
                                entryId = viewModel.sourceId,
                                broadcasterId = viewModel.sourceId,
                                analyticsLabelExpressionRepresentation = viewModel.config.analyticsLabelExpressionRepresentation,
                                widgetType = widgetType,
                                playerSessionTracker = PlayerSessionTracker(PanelLoader.WIDGET),
                                cachingLevel = viewModel.cachingLevel,
                                videosAdsConfigType = adsConfigType,
                                videoId = it.id
                            )
                        )
                    }
                )
            }.let { UnitValue }
        }
    }
}
