/*
 * Hosts the videos player in an activity and replaces it whenever new arguments arrive. The
 * companion launcher puts VideosPlayerActivityArgs into an intent extra, starts or reorders the
 * activity, then dismisses the start and end state players. Both onCreate and onNewIntent call
 * showPlayer, which releases the current VideosPlayerView, reads the args back from the extras,
 * copies them into ResolvedVideosPlayerArgs and adds a new view to the binding's player container.
 * A dispatched action finishes the activity only when isDismissAction accepts it.
 */
package com.ixsafen.blazesdk.features.videos.players.ui

import actions.PlayerAction
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import app.player2.BackPressCallback
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.features.videos.models.args.ResolvedVideosPlayerArgs
import com.ixsafen.blazesdk.features.videos.models.args.VideosPlayerActivityArgs
import compat.ColorUtils
import com.ixsafen.blazesdk.databinding.BlazeLayoutPlayerActivityBinding
import events.VideosPlayerEndState
import events.VideosPlayerStartState
import app.interop.MultiAdapter
import players.BasePlayerActivity
import transitions.TransitionHandler

class VideosPlayerActivity : BasePlayerActivity(inflate = {
    BlazeLayoutPlayerActivityBinding.inflate(it)
}) {

    companion object Launcher {

        /**
         * Starts the VideosPlayerActivity to play video content and dismisses the other players.
         *
         * @param context Context from which to start the activity
         * @param args VideosPlayerActivityArgs containing video details, playback configuration, and other player parameters
         */
        fun startActivity(
            context: Context,
            args: VideosPlayerActivityArgs,
        ) {
            // The extra key must match the one showPlayer reads. FLAG_ACTIVITY_REORDER_TO_FRONT
            // moves an instance already in the task to the front, so its onNewIntent gets the new
            // args instead of a second activity being created.
            context.startActivity(
                Intent(
                    context,
                    VideosPlayerActivity::class.java,
                ).putExtra("videosPlayerActivityArgs", args)
                    .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT),
            )
            // These dismissals run as soon as the launch request is made, not once the activity is
            // shown.
            VideosPlayerStartState.dismissPlayer()
            VideosPlayerEndState.dismissPlayer()
        }

        /**
         * Starts the VideosPlayerActivity with a scale-up animation and optional transition handler,
         * then dismisses the other players.
         *
         * @param context Context from which to start the activity
         * @param sourceView View that serves as the animation source
         * @param args VideosPlayerActivityArgs containing video details, playback configuration, and other player parameters
         * @param transitionHandler Optional handler for customizing transition behavior
         */
        fun startScaledUpActivityAndDismissOtherPlayers(
            context: Context,
            sourceView: View,
            args: VideosPlayerActivityArgs,
            transitionHandler: TransitionHandler? = null,
        ) {
            val intent =
                Intent(
                    context,
                    VideosPlayerActivity::class.java,
                ).putExtra("videosPlayerActivityArgs", args)
                    .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)

            // The rectangle covers the whole source view, since its origin (0, 0) is relative to
            // that view: a 200 by 100 view scales up from its own 200 by 100 bounds.
            val options =
                ActivityOptions.makeScaleUpAnimation(
                    sourceView,
                    0,
                    0,
                    sourceView.width,
                    sourceView.height,
                )
            val activityOptions = options.toBundle()

            // With a handler, the intent and the options wrapped in MultiAdapter go to the
            // handler, and the bundle from toBundle is unused. Without one, the bundle is passed
            // to ColorUtils.startActivity.
            transitionHandler?.let { multiHandler ->
                multiHandler.start(intent, MultiAdapter(options))
            } ?: run {
                ColorUtils.startActivity(context, intent, activityOptions)
            }

            VideosPlayerStartState.dismissPlayer()
            VideosPlayerEndState.dismissPlayer()
        }
    }

    // Only DISMISS_VIDEOS_PLAYER counts. The dispatchAction set in onCreate uses this check to
    // decide whether to finish.
    override fun isDismissAction(action: PlayerAction): Boolean =
        action == PlayerAction.DISMISS_VIDEOS_PLAYER

    /** The source is the broadcaster id: the widget's source id when a widget opened the player. */
    override val source get() = BlazePlayerType.VIDEOS to playerView?.videosPlayerArgs?.broadcasterId

    // Only showPlayer replaces this reference. It stays null until a launch intent with valid args
    // has been handled, so until then source pairs VIDEOS with null.
    var playerView: VideosPlayerView? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Because the activity is passed as lifecycle owner, the callback is removed when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, BackPressCallback(this))

        // Any action that is not a dismiss action is ignored here.
        dispatchAction = { action ->
            if (isDismissAction(action)) finish()
        }

        showPlayer(savedInstanceState)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // showPlayer reads the activity's intent, so without setIntent it would rebuild the player
        // from the first launch's args.
        setIntent(intent)
        // A reordered launch is a new request, not a restore, so no saved state is passed to the
        // new view.
        showPlayer(null)
    }

    private fun showPlayer(savedInstanceState: Bundle?) {
        // The previous view is released before its reference is replaced.
        playerView?.release()

        intent.extras?.let { extras ->
            val videoDataSource =
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                    extras.getParcelable(
                        "videosPlayerActivityArgs",
                        VideosPlayerActivityArgs::class.java,
                    )
                } else {
                    @Suppress("DEPRECATION")
                    extras.getParcelable<Parcelable>("videosPlayerActivityArgs") as? VideosPlayerActivityArgs
                }

            // When the extra is missing or of the wrong type, no new view is created or added.
            videoDataSource?.let { config ->
                val updatedArgs = ResolvedVideosPlayerArgs(
                    playerPresentationMode = config.playerPresentationMode,
                    entryId = config.entryId,
                    broadcasterId = config.broadcasterId,
                    analyticsLabelExpressionRepresentation = config.analyticsLabelExpressionRepresentation,
                    widgetType = config.widgetType,
                    playerSessionTracker = config.playerSessionTracker,
                    videoId = config.videoId,
                    isSingleVideo = config.isSingleVideo,
                    cachingLevel = config.cachingLevel,
                    isEmbeddedInContainer = config.isEmbeddedInContainer,
                    videosAdsConfigType = config.videosAdsConfigType,
                    shouldClearRepoAfterSessionEnd = config.shouldClearRepoAfterSessionEnd,
                    shouldAutoPlayOnStart = config.shouldAutoPlayOnStart,
                    clientSourceId = config.clientSourceId,
                )

                // Navigate to videos player
                playerView = VideosPlayerView(
                    context = this,
                    videosPlayerArgs = updatedArgs,
                    savedInstanceState = savedInstanceState,
                    lifecycleOwner = this,
                    pagerTouchEventListener = this,
                )
                // The view model's ping callback is wired to the activity's playerEvents before
                // the view is added to the container.
                playerView?.viewModel?.pingCallback = playerEvents
                binding.playerContainer.addView(playerView)
            }
        }
    }
}
