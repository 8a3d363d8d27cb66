/*
 * Wraps the presenter's resolved source flow, calling resolve only when collection begins.
 */
package playback

import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

private fun resolveSourceB(presenter: CaptionsPresenter) = flow {
    emitAll(presenter.sourceProvider.resolve())
}
