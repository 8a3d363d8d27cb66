// Stands in for Compose's AnchoredDraggableState (renamed support.AnchoredState): the value a
// draggable settles at, its offset and velocity, the anchor position of each value, and the check
// that confirms a change of value.
package support

import androidx.compose.runtime.ParcelableSnapshotMutableFloatState

class AnchoredState<T>(initialValue: T, anchors: Map<T, Float>, @JvmField val confirmValueChange: (T) -> Boolean) {
    /** Anchor positions by value. */
    class Anchors<T>(@JvmField val positions: Map<T, Float>) {
        fun positionOf(value: T): Float = positions[value] ?: Float.NaN
    }

    private val anchors = Anchors(anchors)

    @JvmField val offsetState = ParcelableSnapshotMutableFloatState(this.anchors.positionOf(initialValue))
    @JvmField val velocityState = ParcelableSnapshotMutableFloatState(0f)

    var currentValue: T = initialValue
        private set

    fun anchors(): Anchors<T> = anchors

    /** Moves to [target]'s anchor; a target without one leaves the offset and value as they are. */
    fun snapTo(target: T, velocity: Float) {
        val position = anchors.positionOf(target)
        if (position.isNaN()) return
        velocityState.floatValue = velocity
        offsetState.floatValue = position
        currentValue = target
        velocityState.floatValue = 0f
    }
}
