/*
 * Steps one panel cycle through reset, start and end events. The resulting reset, start, cancel
 * and release work all runs as tasks launched in the given scope, so this coroutine only waits on
 * the snapshot.
 */
package app.blaze.flow

import input.PageState
import input.StateSnapshot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import page.PageCallbacks
import page.PageSource
import store.StateStore

internal suspend fun StateSnapshot.syncPanel(
    scope: CoroutineScope,
    panelSource: PageSource,
    stateStore: StateStore,
    eventChannel: EventChannel
) {
    scope.launch(block = ResetTask(eventChannel))
    val start = awaitStart()
    start.consume()
    if (panelSource !== defaultSource) {
        scope.launch(block = StartTask(panelSource, eventChannel, start))
    }
    val end = awaitEnd(PageState.Main)
    // With no Main end event, a cancel task is launched; otherwise the end is consumed and
    // released.
    if (end == null) {
        scope.launch(block = CancelTask(eventChannel))
    } else {
        end.consume()
        scope.launch(block = ReleaseTask(eventChannel))
        val callbacks = stateStore.current as PageCallbacks
        if (callbacks.enabled) {
            callbacks.onComplete.invoke()
        }
    }
}
