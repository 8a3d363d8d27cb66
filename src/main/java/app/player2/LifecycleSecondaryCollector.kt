package app.player2

import androidx.lifecycle.Lifecycle
import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView

suspend fun VideosPlayerView.collectOnStartedSecondary(){
    // Suspends until repeatOnLifecycle returns, so run this in a separate coroutine.
    repeatOnLifecycle(Lifecycle.State.STARTED){
        this@collectOnStartedSecondary.collectSecondaryFlow()
    }
}
