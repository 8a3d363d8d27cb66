/*
 * Ties collection of the primary flow to the view's STARTED lifecycle state.
 */
package app.player2

import androidx.lifecycle.Lifecycle
import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView

suspend fun VideosPlayerView.collectOnStarted(){
    repeatOnLifecycleState(Lifecycle.State.STARTED){
        this@collectOnStarted.collectPrimaryFlow()
    }
}
