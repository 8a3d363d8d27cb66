package app.player3

/** Pauses a playing video and plays a paused one. */
fun VideoPlayerViewModel.togglePlayPause() = setPlaying(!isPlayingState.value)

/** Before the pager skips a page: the viewing and progress jobs of the page being left end. */
fun VideoPlayerViewModel.prepareForSkip() {
    viewingJob?.cancel()
    progressJob?.cancel()
}

/** A page about to play: the item is marked as asked to play. */
fun VideoPlayerViewModel.prepareVideo(playable: playables.Playable) {
    playable.isPlayRequested = true
}

/** Back online after an error: the current video is prepared again where it stopped. */
fun VideoPlayerViewModel.onNetworkRestored() {
    currentPlayable()?.let { basePrepareMediaFor(it, position.toFloat()) }
}
