/*
 * Creates a ViewModelFlowCollector for the fragment and passes its collect call, together with
 * Lifecycle.State.STARTED, to the fragment's c method.
 */
package app.player2

import androidx.lifecycle.Lifecycle
import com.ixsafen.blazesdk.features.videos.players.ui.a_2

class StartedLifecycleCollector2(
    private val fragment: a_2
) {

    suspend fun collect() {
        val collector = ViewModelFlowCollector(fragment)
        fragment.c(Lifecycle.State.STARTED) { collector.collect() }
    }
}
