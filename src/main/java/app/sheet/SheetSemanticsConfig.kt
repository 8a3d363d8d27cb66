/*
 * Fills a SemanticsBuilder with sheet actions: dismiss is always set, labeled expandLabel and
 * running onExpand. When the sheet is partially expanded an expand action using SheetStateAction
 * is added; otherwise, if PartiallyExpanded is among the anchors, a collapse action labeled
 * hideLabel runs SheetCallbackAction kind 0, which collapses only if confirmValueChange allows.
 */
package app.sheet

import androidx.compose.runtime.ParcelableSnapshotMutableState
import kotlin.jvm.internal.Lambda
import scopes.BoundScope
import semantics.ActionKeys
import semantics.LabeledAction
import semantics.SemanticsBuilder

class SheetSemanticsConfig(
    val sheetState: SheetStateHolder,
    val expandLabel: String,
    val partiallyExpandLabel: String,
    val hideLabel: String,
    val onExpand: Function0<*>,
    val scope: BoundScope,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        val builder = arg as SemanticsBuilder
        builder.set(ActionKeys.dismiss, LabeledAction(expandLabel, RunThenTrue(0, onExpand)))
        val current = (sheetState.anchoredState.currentValueState as ParcelableSnapshotMutableState<*>).value as SheetPosition
        val partial = SheetPosition.PartiallyExpanded
        if (current == partial) {
            builder.set(ActionKeys.expand, LabeledAction(partiallyExpandLabel, SheetStateAction(sheetState, 1, scope, sheetState)))
        } else if (sheetState.anchoredState.anchors().positions.containsKey(partial)) {
            builder.set(ActionKeys.collapse, LabeledAction(hideLabel, SheetCallbackAction(0, sheetState, scope)))
        }
        return Unit
    }
}
