/*
 * Waits seekBarTimeoutMs, then hides the overlay and CTA in overlayStateFlow and schedules CTA
 * dismissal for the current playable.
 */
package app.player3

import kotlinx.coroutines.delay

private suspend fun VideoPlayerViewModel.delayedStateUpdate() {
    delay(this.seekBarTimeoutMs)

    val stateFlow = this.overlayStateFlow
    // compareAndSet retries when another writer changed the state between the read and the write,
    // so no concurrent update is lost.
    while (true) {
        val currentState = stateFlow.value
        val flag = this.isAtEnd()
        val updatedState = currentState.copy(isOverlayVisible = false, isCtaVisible = false, isLastVideoCompleted = flag)
        if (stateFlow.compareAndSet(currentState, updatedState)) break
    }

    val playerState = this.currentPlayable()
    scheduleCtaDismissal(playerState)
}

/** Runs [delayedStateUpdate] for [viewModel] as a job of its own. */
class DelayedStateUpdate(private val viewModel: VideoPlayerViewModel) : suspend () -> Unit {
    override suspend fun invoke() = viewModel.delayedStateUpdate()
}
