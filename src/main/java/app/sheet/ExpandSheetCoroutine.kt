/*
 * Reads the sheet's anchored state and the float held in its velocityState, then passes both with
 * SheetPosition.Expanded to a_2.b.
 */
package app.sheet

import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.expandSheet(sheetState: SheetStateHolder) {
    val anchored = sheetState.anchoredState
    val maxIndex = (anchored.velocityState as ParcelableSnapshotMutableFloatState).floatValue
    androidx.compose.material3.internal.a_2.b(anchored, SheetPosition.Expanded, maxIndex)
}
