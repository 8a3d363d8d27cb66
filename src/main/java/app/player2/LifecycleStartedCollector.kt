/*
 * Runs collectPlayerState only while the view's lifecycle is at least STARTED. The collection is
 * cancelled when the lifecycle drops below STARTED and restarted each time it returns.
 */
package app.player2

import androidx.lifecycle.Lifecycle
import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView

internal suspend fun VideosPlayerView.collectWhenStarted() {
    repeatOnLifecycle(Lifecycle.State.STARTED) { collectPlayerState() }
}
