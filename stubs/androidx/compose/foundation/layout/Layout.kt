// Stands in for Compose foundation's layouts and layout modifiers (an AAR). No layout pass runs here:
// Row, Column and Box run their content, modifiers are recorded as elements.
package androidx.compose.foundation.layout

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class LayoutElement(val kind: String, val values: List<Dp>) : Modifier.Element

data class AlignElement(val alignment: Alignment) : Modifier.Element

interface RowScope {
    /**
     * This stub does not check the weight, while Compose's RowScope.weight throws
     * IllegalArgumentException unless weight is greater than zero.
     */
    fun Modifier.weight(weight: Float, fill: Boolean = true): Modifier = this then LayoutWeightElement(weight, fill)
}

interface ColumnScope

interface BoxScope {
    fun Modifier.align(alignment: Alignment): Modifier = this then AlignElement(alignment)
}

object RowScopeInstance : RowScope

object ColumnScopeInstance : ColumnScope

object BoxScopeInstance : BoxScope

/**
 * The modifier and alignment are ignored here and the content runs once, whereas Compose's Row
 * measures and places its children.
 */
fun Row(modifier: Modifier = Modifier, verticalAlignment: Alignment.Vertical? = null, content: RowScope.() -> Unit) =
    RowScopeInstance.content()

fun Column(modifier: Modifier = Modifier, content: ColumnScope.() -> Unit) = ColumnScopeInstance.content()

fun Box(modifier: Modifier = Modifier, contentAlignment: Alignment? = null, content: BoxScope.() -> Unit = {}) =
    BoxScopeInstance.content()

fun Spacer(modifier: Modifier) {}

private fun Modifier.layout(kind: String, vararg values: Dp): Modifier = this then LayoutElement(kind, values.toList())

fun Modifier.fillMaxWidth(): Modifier = layout("fillMaxWidth")

fun Modifier.navigationBarsPadding(): Modifier = layout("navigationBarsPadding")

fun Modifier.height(height: Dp): Modifier = layout("height", height)

fun Modifier.width(width: Dp): Modifier = layout("width", width)

fun Modifier.heightIn(min: Dp = Dp.Unspecified, max: Dp = Dp.Unspecified): Modifier = layout("heightIn", min, max)

fun Modifier.size(width: Dp, height: Dp): Modifier = layout("size", width, height)

fun Modifier.padding(all: Dp): Modifier = layout("padding", all, all, all, all)

fun Modifier.padding(horizontal: Dp = 0.dp, vertical: Dp = 0.dp): Modifier =
    layout("padding", horizontal, vertical, horizontal, vertical)

fun Modifier.padding(start: Dp = 0.dp, top: Dp = 0.dp, end: Dp = 0.dp, bottom: Dp = 0.dp): Modifier =
    layout("padding", start, top, end, bottom)
