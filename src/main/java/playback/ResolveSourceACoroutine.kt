/*
 * Re-emits the values the presenter's source provider observes, starting only when collected.
 */
package playback

import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

private fun resolveSourceA(presenter: CaptionsPresenter) = flow {
    emitAll(presenter.sourceProvider.observe())
}
