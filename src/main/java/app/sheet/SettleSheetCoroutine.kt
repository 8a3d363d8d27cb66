/*
 * Suspending scope extension that settles the sheet by collapsing its state holder.
 */
package app.sheet

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.settleSheet(sheetState: SheetStateHolder) {
    sheetState.collapse()
}
