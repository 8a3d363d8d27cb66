// Stands in for Compose foundation's LayoutWeightElement: the weight of a child in a Row or Column.
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier

data class LayoutWeightElement(val weight: Float, val fill: Boolean) : Modifier.Element {
    /** This weight after [other] (renamed then). */
    fun e(other: Modifier): Modifier = other then this
}
