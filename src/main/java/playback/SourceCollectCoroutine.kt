package playback

import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

// Resolves the source's flow only once collection starts and re-emits it.
private fun collectSource(player: BaseViewModel) = flow {
    // resolve is called once per collector, only when collection starts.
    emitAll(player.sourceProvider.resolve())
}
