/*
 * Shows or hides the blocking overlay on the videos player view for each user-interaction state
 * passed to emit.
 */
package app.player2

import android.view.View
import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView
import model.AllowUserInteraction
import model.BlockUserInteraction
import model.UserInteractionState

internal class BlockInteractionCollector(private val playerFragment: VideosPlayerView) {
    suspend fun emit(value: UserInteractionState) {
        val overlay = playerFragment.binding
        when (value) {
            BlockUserInteraction -> {
                overlay.blazeVideosBlockUserInteraction.visibility = View.VISIBLE
                // Consumes taps so the views underneath don't receive them
                overlay.blazeVideosBlockUserInteraction.setOnClickListener { }
            }

            AllowUserInteraction -> {
                // Only visibility changes here; the empty click listener set while blocking stays
                // attached but a GONE view gets no taps.
                overlay.blazeVideosBlockUserInteraction.visibility = View.GONE
            }
        }
    }
}
