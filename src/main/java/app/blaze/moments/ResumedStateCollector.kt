/*
 * Connects a MomentsFragment to its PlayerViewModel. collectViewModelData watches contentState. On
 * ContentReady it sets up the screen, prepares or reuses a player and attaches it to the renderer
 * bridge. It then launches collectors for items, playback, flow and UI streams and calls
 * fetchDataAndPlayFirstItem. Failures while assigning the factory or launching collectors go to
 * BlazeSDK.globalThrowableCatcher instead of stopping the setup. collectOnResumed hands a
 * PlaybackRequest to handlePlaybackRequest under the RESUMED lifecycle state.
 */
package app.blaze.moments

import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import app.blaze.dispatch.PlayerViewModel
import app.lifecycle.observeWithCancellables
import app.playback.PlayerController
import app.ui.AudioUtils
import app.ui.SystemUiUtils
import app.ui.gone
import app.ui.show
import app.video.VideoFormat
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.shared.BlazeSDK
import kotlinx.coroutines.flow.collectLatest
import playback.ContentError
import playback.ContentLoading
import playback.ContentReady
import playback.PlaybackRequest

internal suspend fun MomentsFragment.collectViewModelData() {
        this@MomentsFragment.repeatOnLifecycleState(Lifecycle.State.CREATED) {
            (viewModel as PlayerViewModel).contentState.collectLatest { result ->
                when (result) {
                    // Loading leaves every view as it is; only error and ready states change the
                    // screen.
                    ContentLoading -> {}

                    ContentError -> {
                        showError()
                    }

                    // collectLatest cancels this block if a new state arrives while it is still
                    // suspended, so only the newest state's setup runs to completion.
                    ContentReady -> {
                        showResults()
                        binding.blazeMomentsFirstTimeSlide.gone()

                        // When objNoSDK is true the system bars stay as they are.
                        if (!args.objNoSDK) {
                            SystemUiUtils.setImmersiveMode(
                                activity, true
                            )
                        }
                        // A null playerStyle keeps the container's existing background.
                        args.playerStyle?.let { sdkColor ->
                            binding.contentContainer.setBackgroundColor(
                                sdkColor.backgroundColor
                            )
                        }

                        setupPlayerEventsTracking(BlazePlayerType.MOMENTS)
                        activity.window?.addFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        )
                        // A throw here is reported and the setup goes on, so the player may then
                        // be prepared without this factory.
                        try {
                            (viewModel as PlayerViewModel).playerFactory = videoManagerFactory
                        } catch (e: Throwable) {
                            BlazeSDK.globalThrowableCatcher(e, null)
                        }
                        // The bridge is set up before the apply block below, which attaches to or
                        // detaches from it.
                        initPlayerRendererBridge()
                        (viewModel as PlayerViewModel).apply {
                            // A player that already exists is reused rather than prepared again.
                            // The second argument is true only when a context exists and the
                            // device volume reads 0, so a silent device starts the player muted;
                            // with no context it is false.
                            if (player == null) {
                                preparePlayer(
                                    true,
                                    context?.let { AudioUtils.currentVolume(it) == 0 } ?: false,
                                    VideoFormat.MP4
                                )
                            }
                            // If preparePlayer still left player null, the bridge is detached so
                            // it keeps no earlier player.
                            player?.also { player ->
                                (playerRendererBridge as PlayerController).attachPlayer(
                                    player
                                )
                            } ?: playerRendererBridge.detachPlayer()
                        }
                        // A failure anywhere in the collector setup is reported and skipped, and
                        // fetchDataAndPlayFirstItem below still runs.
                        try {
                            launchInScope {
                                repeatOnLifecycleState(Lifecycle.State.STARTED) {
                                    (viewModel as PlayerViewModel).momentItems.collectLatest { items ->
                                        if (items.isNotEmpty()) {
                                            adapter?.submitList(items)
                                            // The jump happens once: if the first list has 5 items
                                            // and initialPosition is 2, the pager goes to item 2
                                            // and is shown. A later list of 6 items only goes
                                            // through submitList.
                                            if (!isViewPagerReady) {
                                                binding.blazeMomentsViewPager.setCurrentItem(
                                                    (viewModel as PlayerViewModel).initialPosition,
                                                    false // Set to false to skip the scrolling animation
                                                )
                                                binding.blazeMomentsViewPager.show()
                                                // Set after show so that later emissions skip the
                                                // positioning branch.
                                                isViewPagerReady = true
                                            }
                                        }
                                    }

                                }
                            }
                            launchInScope(startListeningForMomentsStateChanges)
                            launchInScope(startListeningForMomentsStateChangesText)
                            launchInScope {
                                repeatOnLifecycleState(Lifecycle.State.STARTED) {
                                    (viewModel as PlayerViewModel).playbackEvents.collectLatest { event ->
                                        handlePlaybackEvent(event)
                                    }
                                }
                            }
                            launchInScope(startListeningForFlowBlockChanges)
                            launchInScope(startListeningForFlowChanges)
                            // Each of these five streams is bound to its own handler through
                            // lifecycleOwner and the shared cancellables.
                            observeWithCancellables(
                                (viewModel as PlayerViewModel).networkPromptState,
                                lifecycleOwner,
                                cancellables,
                                networkPromptHandler
                            )
                            observeWithCancellables(
                                (viewModel as PlayerViewModel).playerEvent,
                                lifecycleOwner,
                                cancellables,
                                playerEventHandler
                            )
                            observeWithCancellables(
                                (viewModel as PlayerViewModel).playerState,
                                lifecycleOwner,
                                cancellables,
                                playerStateHandler
                            )
                            observeWithCancellables(
                                (viewModel as PlayerViewModel).navigationEvent,
                                lifecycleOwner,
                                cancellables,
                                navigationEventHandler
                            )
                            observeWithCancellables(
                                (viewModel as PlayerViewModel).uiEvent,
                                lifecycleOwner,
                                cancellables,
                                uiEventHandler
                            )
                            launchInScope(LifecycleFlowCollector)
                            // This inner catch reports a failure in these two launches without
                            // leaving the outer block.
                            try {
                                launchInScope {
                                    (viewModel as PlayerViewModel).momentUpdates
                                        .flowWithLifecycle(lifecycleOwner.lifecycle)
                                        .collect { update ->
                                            onMomentUpdated(update)
                                        }
                                }
                                launchInScope {
                                    (viewModel as PlayerViewModel).playbackUpdates
                                        .flowWithLifecycle(lifecycleOwner.lifecycle)
                                        .collect { }
                                }
                            } catch (e: Throwable) {
                                BlazeSDK.globalThrowableCatcher(e, null)
                            }
                        } catch (e: Throwable) {
                            BlazeSDK.globalThrowableCatcher(e, null)
                        }
                        (viewModel as PlayerViewModel).fetchDataAndPlayFirstItem(args.momentsAdsConfigType)
                    }
                }
            }
        }
    }

internal suspend fun MomentsFragment.collectOnResumed(request: PlaybackRequest) {
        // handlePlaybackRequest runs inside the block given to repeatOnLifecycleState with the
        // RESUMED state.
        this@MomentsFragment.repeatOnLifecycleState(Lifecycle.State.RESUMED) {
            handlePlaybackRequest(request)
        }
    }
