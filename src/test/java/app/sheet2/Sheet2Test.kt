/*
 * Exercises the sheet composables against a recording ComposerImpl whose tree of UiNodes can be
 * inspected after each call. Each composable is invoked directly with a scope, the composer and 0,
 * and its output is read back from node content and modifier chains. A recomposition pass is made
 * by calling recompose() and then invoking the same composable again, which lets tests compare
 * remembered values across passes. Locals such as the view or the density are handed to the
 * ComposerImpl constructor.
 */
package app.sheet2

import android.app.Activity
import android.app.Application
import android.view.View
import android.view.WindowInsetsController
import androidx.compose.foundation.layout.LayoutWeightElement
import app.animation.AnimatedScope
import app.density.Density
import app.layout.SheetContentScope
import app.lists.ListLayoutInfo
import app.lists.ListState
import app.lists.MeasureResult
import app.lists.MeasuredItem
import app.material.DividerContent
import app.material.IconContent
import app.material.SheetDialog
import app.model.SheetItem
import app.node.UiNode
import app.platform.AndroidLocals
import app.platform.UiLocals
import app.runtime.ComposerImpl
import app.runtime.MutableValue
import app.ui.ModifierElement
import app.ui.ModifierRoot
import app.vector.LineTo
import app.vector.PathClose
import app.vector.PathNode
import app.widget.SheetWidgets
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class Sheet2Test {
    /**
     * Collects a node's modifier elements in chain order by folding from the outermost one; a node
     * without a modifier gives an empty list.
     */
    private fun elements(node: UiNode): List<Any> =
        node.modifier?.foldIn(mutableListOf<Any>()) { list, element -> list.also { it.add(element) } }.orEmpty()

    /**
     * Lists every descendant depth-first, each parent before its children and without the node
     * itself, so last() is the final leaf of the last branch.
     */
    private fun flatten(node: UiNode): List<UiNode> = node.children.flatMap { listOf(it) + flatten(it) }

    @Test
    fun sheetShowsCloseRowAndCheckableRowsAndTurnsLightBarsOff() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val insets = activity.window.insetsController!!
        // Both light-bar flags are switched on first, so the later zero check shows that composing
        // the sheet cleared both of them.
        val bars = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
        insets.setSystemBarsAppearance(bars, bars)
        val dialog = SheetDialog(activity, activity.window)
        val content = View(activity).also { dialog.addView(it) }
        val items = listOf(SheetItem.Entry("Auto", true), SheetItem.Entry("720p", false), SheetItem.Group("More", emptyList()))
        val clicked = mutableListOf<Any?>()
        var closed = false
        val composer = ComposerImpl(mapOf(AndroidLocals.LOCAL_VIEW to content))

        ModalSheetContent(300f, { closed = true }, items, { clicked += it })(object : SheetContentScope {}, composer, 0)

        assertEquals(0, insets.systemBarsAppearance and bars)
        val column = composer.root.children.single()
        // The sheet composes one column whose first child is the close row and whose second is the
        // list; fewer than two children make this destructuring throw.
        val (closeRow, list) = column.children
        (closeRow.content as () -> Unit)()
        assertTrue(closed)
        assertTrue(closeRow.children.single().content is IconContent)
        // A weight of 1 with fill false gives the list the height left over after the close row,
        // without forcing it to fill that space.
        assertTrue(elements(list).contains(LayoutWeightElement(1f, false)))
        val rows = list.children.mapNotNull { it.content as? SheetWidgets.CheckableRowContent }
        // Every item, the group included, becomes one checkable row, in the original order.
        assertEquals(items, rows.map { it.item })
        rows[1].onClick()
        // Clicking the second row hands that row's item, not its index, to the click callback.
        assertEquals(listOf<Any?>(items[1]), clicked)
        assertEquals(2, list.children.count { it.content is DividerContent })
    }

    @Test
    fun rowCallbackIsRememberedUntilItsItemOrHandlerChanges() {
        val handler: (SheetItem) -> Unit = {}
        val items = listOf(SheetItem.Entry("A", false))
        val composer = ComposerImpl()
        val scope = object : app.lists.LazyItemScope {}

        LazyItemContent(items, handler)(scope, 0, composer, 0)
        val first = (composer.root.children.single().content as SheetWidgets.CheckableRowContent).onClick
        composer.recompose()
        LazyItemContent(items, handler)(scope, 0, composer, 0)
        assertSame(first, (composer.root.children.single().content as SheetWidgets.CheckableRowContent).onClick)
        composer.recompose()
        // Only the items change in this pass; a different onClick shows that the item list is part
        // of what keys the remembered callback.
        LazyItemContent(listOf(SheetItem.Entry("B", true)), handler)(scope, 0, composer, 0)
        assertFalse(first === (composer.root.children.single().content as SheetWidgets.CheckableRowContent).onClick)
    }

    @Test
    fun closeIconIsBuiltOnceAsAClosedPath() {
        com.bumptech.glide.b_2.a = null
        val composer = ComposerImpl()
        // Two calls on one composer add two icon nodes; both sharing one vector instance shows the
        // vector is built once and then reused.
        CloseIcon(composer, 0)
        CloseIcon(composer, 0)

        val (first, second) = composer.root.children.map { it.content as IconContent }
        assertSame(first.vector, second.vector)
        assertEquals("Filled.Close", first.vector.name)
        assertEquals(SheetColors.closeIconTint, first.tint)
        // The close glyph is a single path made of a start node, eleven line segments and the
        // shared close node.
        val nodes = first.vector.paths.single().nodes
        assertEquals(PathNode(19.0f, 6.41f), nodes.first())
        assertEquals(11, nodes.count { it is LineTo })
        assertSame(PathClose.INSTANCE, nodes.last())
    }

    @Test
    fun scrollIndicatorIsSizedByVisibleShareAndOffsetByScroll() {
        // Density 2 halves every pixel length in the expected values; the sp and px conversions
        // pass values through unchanged.
        val density = object : Density {
            override val density = 2f
            override val fontScale = 1f
            override fun toSp(value: Float): Long = value.toLong()
            override fun toPx(value: Long): Float = value.toFloat()
        }
        // Twenty items in all, ten of them (indices 4 to 13) laid out at 48 each; the expected
        // values below are scaled against the 480 of the measure result.
        val state = ListState(ListLayoutInfo(20, (4 until 14).map { MeasuredItem(it, 48) }, MeasureResult(300, 480)))
        state.firstVisibleItemIndex = 4
        val composer = ComposerImpl(mapOf(UiLocals.LOCAL_DENSITY to density))

        AnimatedPreviewContent(state, ModifierRoot.EMPTY)(object : AnimatedScope {}, composer, 0)

        // The scroll thumb is the last node of the composed tree.
        val thumb = flatten(composer.root).last()
        val modifiers = elements(thumb)
        // Ten visible items out of twenty give a width fraction of 0.5.
        assertTrue(modifiers.contains(ModifierElement("fillMaxWidth", 0.5f)))
        // Four items scrolled out of twenty is a fifth of 480, or 96 px, which density 2 turns
        // into 48.
        assertTrue(modifiers.contains(ModifierElement("offsetY", 48f)))

        // More items load: the next pass measures the offset against the new length.
        state.layout = ListLayoutInfo(40, (15 until 25).map { MeasuredItem(it, 48) }, MeasureResult(300, 480))
        state.firstVisibleItemIndex = 15
        composer.recompose()
        AnimatedPreviewContent(state, ModifierRoot.EMPTY)(object : AnimatedScope {}, composer, 0)
        // Fifteen of forty is 3/8 of 480, or 180 px, which halves to 90.
        assertTrue(elements(flatten(composer.root).last()).contains(ModifierElement("offsetY", 90f)))

        // With all three items visible there is nothing to scroll, so the indicator composes no
        // nodes at all.
        val all = ListState(ListLayoutInfo(3, (0 until 3).map { MeasuredItem(it, 48) }, MeasureResult(300, 480)))
        val empty = ComposerImpl(mapOf(UiLocals.LOCAL_DENSITY to density))
        AnimatedPreviewContent(all, ModifierRoot.EMPTY)(object : AnimatedScope {}, empty, 0)
        assertTrue(empty.root.children.isEmpty())
    }

    @Test
    fun indicatorShowsWhileScrollingAndHidesAfterASecond() = runBlocking {
        val state = ListState(ListLayoutInfo(0, emptyList(), MeasureResult(0, 0)))
        val visible = MutableValue(false)
        state.scrollState.inProgress = true
        ShowAfterDelay(state, visible)
        // While a scroll is in progress, the indicator turns visible without waiting.
        assertTrue(visible.value)

        state.scrollState.inProgress = false
        val start = System.currentTimeMillis()
        ShowAfterDelay(state, visible)
        assertFalse(visible.value)
        // Once scrolling stops, the indicator stays up for at least a second before it hides.
        assertTrue(System.currentTimeMillis() - start >= 1000)
    }
}
