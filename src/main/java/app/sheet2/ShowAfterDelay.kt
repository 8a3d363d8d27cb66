/*
 * While the list scrolls, the flag is set true at once; otherwise it is set false after a
 * one-second delay, unless the coroutine is cancelled first.
 */
package app.sheet2

import app.lists.ListState
import app.runtime.MutableValue
import kotlinx.coroutines.delay

suspend fun ShowAfterDelay(
    listState: ListState,
    visible: MutableValue<Boolean>
) {
    if (listState.scrollState.isScrollInProgress()) {
        visible.value = true
        return
    }
    delay(1_000)
    visible.value = false
}
