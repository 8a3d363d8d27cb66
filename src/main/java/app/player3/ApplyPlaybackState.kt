/*
 * Hands a playable and its playback entry to onProgressChanged with the flag true.
 */
package app.player3

import playables.Playable

private suspend fun VideoPlayerViewModel.applyPlaybackState(
    playable: Playable,
    entry: Pair<String, Int?>
) {
    onProgressChanged(playable, entry, true)
}
