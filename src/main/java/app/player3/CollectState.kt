/*
 * Passes each playbackFlow value, with the current playable, to onProgressChanged with the flag
 * false.
 */
package app.player3

internal suspend fun VideoPlayerViewModel.collectState() {
    this.playbackFlow.collect { entry ->
        val playable = this.currentPlayable()
        onProgressChanged(playable, entry, false)
    }
}
