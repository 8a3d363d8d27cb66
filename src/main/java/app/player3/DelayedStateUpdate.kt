package app.player3

import kotlinx.coroutines.delay

private suspend fun VideoPlayerViewModel.delayedStateUpdate() {
    // Overlay and CTA stay up until the seek-bar timeout has elapsed.
    delay(this.seekBarTimeoutMs)

    val stateFlow = this.playbackState
    // The copy is rebuilt from the latest value until compareAndSet succeeds, so concurrent
    // updates are not lost.
    while (true) {
        val currentState = stateFlow.value
        val flag = this.isAtEnd()
        val updatedState = currentState.copy(shouldShowOverlay = false, shouldShowCta = false, shouldDismissAfter = flag)
        if (stateFlow.compareAndSet(currentState, updatedState)) break
    }

    val playerState = this.currentPlayable()
    dismissCtaAfterDelay(content = playerState)
}
