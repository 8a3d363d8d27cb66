// Stands in for Compose foundation's Box and Column layouts (renamed): measure policies and the Box composable.
package app.layout

import app.node.NodeOps
import app.runtime.ComposeOps
import app.runtime.ComposerImpl
import app.ui.Alignments
import app.ui.Modifier

/** How a layout places its children. */
data class MeasurePolicy(val kind: String, val alignment: Alignments, val propagateMinConstraints: Boolean)

object Panels {
    @JvmStatic
    fun boxPolicy(alignment: Alignments, propagateMinConstraints: Boolean) = MeasurePolicy("box", alignment, propagateMinConstraints)

    /** A Box with no children. */
    @JvmStatic
    fun AnimatedPanel(modifier: Modifier, composer: ComposerImpl, changed: Int) {
        composer.createNode(NodeOps.CONSTRUCTOR)
        ComposeOps.update(composer, boxPolicy(Alignments.BOX_CONTENT, false), NodeOps.SET_MEASURE_POLICY)
        ComposeOps.update(composer, modifier, NodeOps.SET_MODIFIER)
        composer.end(true)
    }
}

object ColumnPolicy {
    @JvmStatic
    fun of(alignment: Alignments, composer: ComposerImpl, changed: Int) = MeasurePolicy("column", alignment, false)
}

/** Scope of a sheet's column content. */
interface SheetContentScope
