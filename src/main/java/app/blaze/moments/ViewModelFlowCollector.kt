/*
 * Feeds each player state from the view model into PlaybackStateHandler; collectLatest cancels an
 * unfinished handle call when a newer state arrives.
 */
package app.blaze.moments

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import app.blaze.dispatch.PlayerViewModel

internal object ViewModelFlowCollector {
    suspend fun collect(scope: CoroutineScope, f: MomentsFragment) {
        (f.viewModel as PlayerViewModel).playerStateFlow.collectLatest {
            PlaybackStateHandler.handle(f, it)
        }
    }
}
