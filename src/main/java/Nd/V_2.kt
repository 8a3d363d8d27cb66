package Nd

import kotlinx.coroutines.flow.Flow

object V_2 {
    /** Collects [flow], handing each value to [action] in turn, until the flow ends or is cancelled. */
    @JvmStatic
    suspend fun <T> h(flow: Flow<T>, action: suspend (T) -> Unit) {
        flow.collect { action(it) }
    }
}
