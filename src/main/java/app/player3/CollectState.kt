package app.player3

import Nd.V_2

internal suspend fun VideoPlayerViewModel.collectState() {
    // Each entry reports progress for the playable that is current when it arrives, with the flag
    // false.
    V_2.h(this.playbackFlow) { entry ->
        val playable = this.currentPlayable()
        onProgressChanged(playable, entry, false)
    }
}
