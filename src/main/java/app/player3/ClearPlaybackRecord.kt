/*
 * Shows the overlay and marks the current playable as requested to play. For video content, it
 * also queues the current entry id in mediaCache.removedEntries and emits an update pairing that
 * id with the indexOfOrNull result.
 */
package app.player3

import app.util.indexOfOrNull
import playables.PlayableContent
import com.ixsafen.blazesdk.shared.BlazeSDK

private fun VideoPlayerViewModel.clearPlaybackRecord() {
    // Without a current playable nothing happens, not even the overlay.
    val playable = this.currentPlayable() ?: return

    this.postOverlayCommand(VideoPlayerViewModel.OverlayCommand.ShowOverlay(shouldLogAction = true))
    playable.isPlayRequested = true

    val content = playable.content
    if (content !is PlayableContent.Video) return

    val videoId = content.video.id

    val transformed = indexOfOrNull(this.cacheRoot, this.currentPlayable())
    val entryId = this.entryId()
    try {
        // Map keys are unique, so at most one entry matches and only one update is emitted.
        for ((key, _) in mediaCache.entryMap.entries) {
            if (key != entryId) continue

            mediaCache.removedEntries.add(key)

            val descriptors = hashMapOf(Pair(entryId, transformed))
            mediaCache.entryUpdates.tryEmit(descriptors)
        }
    } catch (throwable: Throwable) {
        BlazeSDK.globalThrowableCatcher(throwable, null)
    }
}
