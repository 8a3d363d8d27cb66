/*
 * Checks that a sheet state moves between the anchors of its anchored state: expandSheet lands on
 * the Expanded anchor at offset 0, and settleSheet then brings it back to PartiallyExpanded at
 * 400.
 */
package app.sheet

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import support.AnchoredState

class SheetTest {
    @Test
    fun sheetExpandsToItsExpandedAnchorAndSettlesBackToPartial() {
        // Offsets shrink as the sheet rises, so Hidden sits lowest at 800 and Expanded at the top
        // at 0.
        val anchors = mapOf(SheetPosition.Hidden to 800f, SheetPosition.PartiallyExpanded to 400f, SheetPosition.Expanded to 0f)
        val state = SheetStateHolder(AnchoredState(SheetPosition.PartiallyExpanded, anchors) { true })
        runBlocking { expandSheet(state) }
        assertEquals(SheetPosition.Expanded, state.anchoredState.currentValue)
        assertEquals(0f, state.anchoredState.offsetState.floatValue)
        runBlocking { settleSheet(state) }
        assertEquals(SheetPosition.PartiallyExpanded, state.anchoredState.currentValue)
        assertEquals(400f, state.anchoredState.offsetState.floatValue)
    }
}
