// Stands in for Material 3 (renamed): Icon, the weighted divider and the modal bottom sheet's window layout.
package app.material

import android.content.Context
import android.view.Window
import android.widget.FrameLayout
import app.dialog.SheetWindowHost
import app.node.UiNode
import app.runtime.Composer
import app.runtime.ComposerImpl
import app.ui.Modifier
import app.vector.ImageVector

/** What an Icon node shows. */
data class IconContent(val vector: ImageVector, val contentDescription: String?, val tint: Long)

/** What a divider node draws. */
data class DividerContent(val weight: Float, val color: Long)

object Icons {
    @JvmStatic
    fun icon(vector: ImageVector, contentDescription: String?, modifier: Modifier?, tint: Long, composer: Composer, changed: Int, defaults: Int) {
        (composer as ComposerImpl).emit(UiNode().apply {
            this.modifier = modifier
            content = IconContent(vector, contentDescription, tint)
        })
    }
}

object Spacers {
    @JvmStatic
    fun LayoutWeightSpacer(modifier: Modifier, weight: Float, color: Long, composer: ComposerImpl, changed: Int) {
        composer.emit(UiNode().apply {
            this.modifier = modifier
            content = DividerContent(weight, color)
        })
    }
}

/** The layout a modal bottom sheet puts its content in, inside the sheet's own window. */
open class SheetDialog(context: Context, override val window: Window) : FrameLayout(context), SheetWindowHost
