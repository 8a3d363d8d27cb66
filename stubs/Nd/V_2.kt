// Stands in for renamed kotlinx.coroutines flow helpers: h collects a flow.
package Nd

import kotlinx.coroutines.flow.Flow

object V_2 {
    @JvmStatic
    suspend fun <T> h(flow: Flow<T>, action: suspend (T) -> Unit) {
        flow.collect { action(it) }
    }
}
