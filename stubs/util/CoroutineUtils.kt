// Stands in for Compose foundation's awaitEachGesture (renamed): reads gestures one after another while active.
package util

import input.PanelScope
import input.StateSnapshot
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive

object CoroutineUtils {
    suspend fun forEachCycle(scope: PanelScope, block: suspend StateSnapshot.() -> Unit) {
        while (currentCoroutineContext().isActive) StateSnapshot(scope).block()
    }
}
