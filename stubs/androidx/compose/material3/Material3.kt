// Stands in for Material 3 for Compose (an AAR): Text, Icon, IconButton, Surface, ModalBottomSheet, ripple
// and the theme's shapes. Nothing is drawn here; containers run their content.
package androidx.compose.material3

import androidx.compose.foundation.Indication
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.vector.ImageVector

@RequiresOptIn
annotation class ExperimentalMaterial3Api

class Shapes(val extraLarge: Shape = RoundedCornerShape(28.dp))

object MaterialTheme {
    /**
     * These shapes are fixed in this stub, while Material 3 reads the shapes that the enclosing
     * MaterialTheme provides.
     */
    val shapes = Shapes()
}

data class RippleIndication(val bounded: Boolean, val color: Color) : Indication

fun ripple(bounded: Boolean = true, color: Color = Color.Unspecified): Indication = RippleIndication(bounded, color)

fun Text(text: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified, style: TextStyle? = null) {}

fun Icon(imageVector: ImageVector, contentDescription: String?, modifier: Modifier = Modifier, tint: Color = Color.Unspecified) {}

fun IconButton(onClick: () -> Unit, modifier: Modifier = Modifier, content: () -> Unit) = content()

fun Surface(modifier: Modifier = Modifier, shape: Shape? = null, color: Color = Color.Unspecified, content: () -> Unit) = content()

/**
 * With no dragHandle given, no handle runs here, while Material 3 defaults to
 * BottomSheetDefaults.DragHandle; no sheet is shown, so onDismissRequest never runs.
 */
fun ModalBottomSheet(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    sheetMaxWidth: Dp = Dp.Unspecified,
    shape: Shape? = null,
    containerColor: Color = Color.Unspecified,
    contentColor: Color = Color.Unspecified,
    tonalElevation: Dp = 0.dp,
    scrimColor: Color = Color.Unspecified,
    dragHandle: (() -> Unit)? = null,
    content: ColumnScope.() -> Unit,
) {
    dragHandle?.invoke()
    ColumnScopeInstance.content()
}
