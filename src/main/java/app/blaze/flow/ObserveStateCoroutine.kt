/*
 * Repeats the panel sync for every cycle that the panel scope yields.
 */
package app.blaze.flow

import input.PanelScope
import kotlinx.coroutines.CoroutineScope
import page.PageSource
import store.StateStore
import util.CoroutineUtils

internal suspend fun CoroutineScope.observeState(
    panelScope: PanelScope,
    panelSource: PageSource,
    stateStore: StateStore,
    eventChannel: EventChannel
) {
    CoroutineUtils.forEachCycle(panelScope) {
        // The label picks the outer coroutine scope, because the lambda's own receiver is the
        // snapshot.
        syncPanel(this@observeState, panelSource, stateStore, eventChannel)
    }
}
