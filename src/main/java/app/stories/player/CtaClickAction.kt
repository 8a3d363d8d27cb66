/*
 * Handles a tap on a story's call-to-action button in one of three ways, chosen by the constructor
 * that built the object. Mode 2 passes a mode-0 copy through the holder's current-story check.
 * Mode 0 gives haptic feedback and reports the tap to the fragment. Mode 1 animates the button,
 * logs an analytics event for the view model's current content, then hands the click to the
 * fragment. Every mode casts host.listener to StoriesFragment and throws if it is anything else.
 */
package app.stories.player

import app.stories.createStoryPlayerAdProps
import app.stories.createStoryPlayerProps
import app.ui.animateAndVibrate
import app.ui.triggerHapticFeedback
import com.ixsafen.blazesdk.analytics.enums.EventActionName
import com.ixsafen.blazesdk.analytics.enums.GestureType
import com.ixsafen.blazesdk.custom_views.BlazeTextWithIconButton
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.bumptech.glide.c_2
import app.stories.model.Playable
import app.stories.model.StoryContent

class CtaClickAction : () -> Unit {
    val playable: Playable
    val button: BlazeTextWithIconButton
    val host: StoryPlayerViewHolder
    val mode: Int

    /**
     * The three constructors take the same arguments in different orders, and the order alone sets
     * the mode: (playable, button, host) gives 0, (host, playable, button) gives 2, and (button,
     * host, playable) gives 1.
     */
    constructor(playable: Playable, button: BlazeTextWithIconButton, host: StoryPlayerViewHolder) : super() {
        this.mode = 0
        this.playable = playable
        this.button = button
        this.host = host
    }

    constructor(host: StoryPlayerViewHolder, playable: Playable, button: BlazeTextWithIconButton) : super() {
        this.mode = 2
        this.host = host
        this.playable = playable
        this.button = button
    }

    constructor(button: BlazeTextWithIconButton, host: StoryPlayerViewHolder, playable: Playable) : super() {
        this.mode = 1
        this.button = button
        this.host = host
        this.playable = playable
    }

    override fun invoke() {
        when (this.mode) {
            0 -> {
                // The haptic cue and the onCtaTapped callback run only when c_2.d returns true for
                // playable.cta; otherwise the tap does nothing.
                if (c_2.d(playable.cta)) {
                    button.context.triggerHapticFeedback()
                    (host.listener as StoriesFragment).onCtaTapped(playable)
                }
            }

            1 -> {
                button.animateAndVibrate()
                val fragment = host.listener as StoriesFragment
                with(fragment.viewModel) {
                    // Tracking reads the view model's current playable, not the playable field,
                    // and content that is neither a story nor a completed ad logs nothing.
                    when (val content = currentPlayable()?.content) {
                        is StoryContent.Story -> {
                            trackStoryEvent(
                                EventActionName.CTA_CLICK,
                                createStoryPlayerProps(content, gesture = GestureType.CLICK)
                            )
                        }

                        is StoryContent.AdCompleted -> {
                            adController.onClicked()
                            trackAdEvent(
                                EventActionName.AD_CLICK,
                                createStoryPlayerAdProps(content, gesture = GestureType.CLICK)
                            )
                        }

                        else -> Unit
                    }
                }
                // Runs for every content type, after any tracking, and passes the playable field.
                fragment.handleCtaClick(playable, BlazePlayerType.STORIES)
            }

            else -> {
                // Runs the mode-0 action only while the playable is still the holder's current story.
                host.runIfCurrentStory(playable, CtaClickAction(playable, button, host))
            }
        }
    }
}
