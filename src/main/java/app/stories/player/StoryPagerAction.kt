/*
 * Runs pager and playback actions on a StoriesFragment, chosen by mode. Modes 0 and 1 step to the
 * previous or next playable. Mode 2 resumes playback and logs a pair of press-and-release events.
 * Mode 3 unpauses with no checks. Mode 4 and any other mode end a drag the way
 * DragStateResetAction's modes 1 and 0 do. Every mode casts host to StoriesFragment and throws for
 * any other StoriesPlayerBase, and modes 0 to 2 do nothing while the pager's canSwipe is false.
 */
package app.stories.player

import app.stories.createStoryPlayerAdProps
import app.stories.createStoryPlayerInteractionProps
import app.stories.createStoryPlayerProps
import playback.NavDirection
import app.ui.canSwipe
import com.ixsafen.blazesdk.analytics.enums.EventActionName
import com.ixsafen.blazesdk.analytics.enums.PlaybackActionMethod
import app.stories.model.StoryContent

class StoryPagerAction(val host: StoriesPlayerBase, val mode: Int) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                val stories = host as StoriesFragment
                if (stories.binding.blazeStoriesViewPager.canSwipe) {
                    val vm = stories.viewModel
                    val playable = vm.currentPlayable()
                    // Navigation waits until the current playable is ready; when there is no
                    // current playable it still navigates.
                    if (playable == null || playable.isReady) {
                        vm.navigate(NavDirection.PREV)
                    }
                }
            }

            1 -> {
                val stories = host as StoriesFragment
                if (stories.binding.blazeStoriesViewPager.canSwipe) {
                    val vm = stories.viewModel
                    val playable = vm.currentPlayable()
                    if (playable == null || playable.isReady) {
                        vm.navigate(NavDirection.NEXT)
                    }
                }
            }

            2 -> {
                val stories = host as StoriesFragment
                if (stories.binding.blazeStoriesViewPager.canSwipe) {
                    with(stories.viewModel) {
                        // dragState and adController are read once here and used by both tracking
                        // passes below.
                        val drag = dragState
                        val ad = adController
                        // Resumes only when no drag is in progress and captionsUrl is null, the
                        // same conditions under which mode 4 pauses; pauseSignal and the paused
                        // state are both cleared before any event is tracked.
                        if (drag == DragState.IDLE && captionsUrl.value == null) {
                            pauseSignal.value = false
                            setPaused(false)
                            // The first pass logs the pause the press stood for, with method
                            // PRESS. For a completed ad the controller first hears
                            // onPlaybackPaused. For a story an interaction event follows only when
                            // its data has a CTA.
                            when (val c = currentPlayable()?.content) {
                                is StoryContent.Story -> {
                                    trackStoryEvent(
                                        EventActionName.PLAYBACK_PAUSE,
                                        createStoryPlayerProps(
                                            c,
                                            playbackActionMethod = PlaybackActionMethod.PRESS
                                        )
                                    )
                                    if (c.data.cta != null) {
                                        trackStoryInteractionEvent(
                                            EventActionName.PLAYBACK_PAUSE,
                                            createStoryPlayerInteractionProps(c, PlaybackActionMethod.PRESS)
                                        )
                                    }
                                }

                                is StoryContent.AdCompleted -> {
                                    ad.onPlaybackPaused()
                                    trackAdEvent(
                                        EventActionName.AD_PLAYBACK_PAUSE,
                                        createStoryPlayerAdProps(
                                            c,
                                            playbackActionMethod = PlaybackActionMethod.PRESS
                                        )
                                    )
                                }

                                else -> Unit
                            }
                            // The second pass reads the current playable again and logs the
                            // matching play event with method RELEASE, calling onPlaybackResumed
                            // for a completed ad; other content logs nothing in either pass.
                            when (val pc = currentPlayable()?.content) {
                                is StoryContent.Story -> {
                                    trackStoryEvent(
                                        EventActionName.PLAYBACK_PLAY,
                                        createStoryPlayerProps(
                                            pc,
                                            playbackActionMethod = PlaybackActionMethod.RELEASE
                                        )
                                    )
                                    if (pc.data.cta != null) {
                                        trackStoryInteractionEvent(
                                            EventActionName.PLAYBACK_PLAY,
                                            createStoryPlayerInteractionProps(pc, PlaybackActionMethod.RELEASE)
                                        )
                                    }
                                }

                                is StoryContent.AdCompleted -> {
                                    ad.onPlaybackResumed()
                                    trackAdEvent(
                                        EventActionName.AD_PLAYBACK_PLAY,
                                        createStoryPlayerAdProps(
                                            pc,
                                            playbackActionMethod = PlaybackActionMethod.RELEASE
                                        )
                                    )
                                }

                                else -> Unit
                            }
                        }
                    }
                }
            }

            3 -> {
                val stories = host as StoriesFragment
                // Clears the pause without checking canSwipe, the drag state or captions.
                stories.viewModel.setPaused(false)
            }

            4 -> {
                val stories = host as StoriesFragment
                stories.binding.blazeStoriesViewPager.isUserInputEnabled = true
                with(stories.viewModel) {
                    // The drag state is read before it is reset to IDLE, so ending a real drag
                    // re-enables swiping without pausing; pausing is also skipped while
                    // captionsUrl holds a value.
                    if (dragState == DragState.IDLE && captionsUrl.value == null) {
                        pauseSignal.value = true
                        setPaused(true)
                    }
                    dragState = DragState.IDLE
                }
            }

            else -> {
                val stories = host as StoriesFragment
                stories.binding.blazeStoriesViewPager.isUserInputEnabled = true
                with(stories.viewModel) {
                    // Unlike mode 4, pauseSignal is set even when setPaused is skipped, and
                    // captionsUrl does not block the pause.
                    if (dragState == DragState.IDLE) {
                        setPaused(true)
                    }
                    pauseSignal.value = true
                    dragState = DragState.IDLE
                }
            }
        }
    }
}
