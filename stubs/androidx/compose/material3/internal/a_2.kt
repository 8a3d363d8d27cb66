// Stands in for Material3's internal anchored-draggable helpers (renamed a_2): b animates the state
// to a target value from a starting velocity; with no animation clock here it settles at once.
package androidx.compose.material3.internal

import support.AnchoredState

object a_2 {
    @JvmStatic
    suspend fun <T> b(state: AnchoredState<T>, target: T, velocity: Float) {
        state.snapTo(target, velocity)
    }
}
