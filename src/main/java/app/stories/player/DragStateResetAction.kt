/*
 * Ends a drag on the story pager: it re-enables swiping, may pause playback, then sets the view
 * model's dragState back to IDLE. The state is checked before that reset, so a drag still in
 * progress skips the pause.
 */
package app.stories.player

class DragStateResetAction(val holder: StoryPlayerViewHolder, val mode: Int) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                (holder.listener as StoriesFragment).binding.blazeStoriesViewPager.isUserInputEnabled = true
                with((holder.listener as StoriesFragment).viewModel) {
                    if (dragState == DragState.IDLE) {
                        setPaused(true)
                    }
                    pauseSignal.value = true
                    dragState = DragState.IDLE
                }
            }

            else -> {
                (holder.listener as StoriesFragment).binding.blazeStoriesViewPager.isUserInputEnabled = true
                with((holder.listener as StoriesFragment).viewModel) {
                    // Mode 1 also skips the pause while captionsUrl holds a value; mode 0 raises
                    // pauseSignal even when it does not pause.
                    if (dragState == DragState.IDLE && captionsUrl.value == null) {
                        pauseSignal.value = true
                        setPaused(true)
                    }
                    dragState = DragState.IDLE
                }
            }
        }
    }
}
