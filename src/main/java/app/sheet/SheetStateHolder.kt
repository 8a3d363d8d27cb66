package app.sheet

import support.AnchoredState

/** State of a bottom sheet, kept by its anchored-draggable state. */
class SheetStateHolder(@JvmField val anchoredState: AnchoredState<SheetPosition>) {
    /** Animates the sheet to its partially expanded anchor. */
    suspend fun collapse() {
        androidx.compose.material3.internal.a_2.b(anchoredState, SheetPosition.PartiallyExpanded, anchoredState.velocityState.floatValue)
    }
}
