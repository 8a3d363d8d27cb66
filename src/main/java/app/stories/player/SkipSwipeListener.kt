/*
 * Turns skip and swipe gestures into leaving the story with the matching NavigationTrigger, after
 * giving haptic feedback. If the root view has no context, the feedback is skipped but the story
 * is still left.
 */
package app.stories.player

import app.gestures.SwipeGestureListener
import app.ui.triggerHapticFeedback
import com.ixsafen.blazesdk.players.models.NavigationTrigger

class SkipSwipeListener(
    private val fragment: StoriesFragment,
) : SwipeGestureListener {

    override fun onSkip() {
        fragment.viewModel.javaClass
        fragment.binding.root.context?.triggerHapticFeedback()
        fragment.leaveStory(NavigationTrigger.SKIP)
    }

    override fun onSwipe() {
        fragment.viewModel.javaClass
        fragment.binding.root.context?.triggerHapticFeedback()
        fragment.leaveStory(NavigationTrigger.SWIPE)
    }
}
