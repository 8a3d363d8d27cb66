/*
 * Builds the content of a modal sheet: a column with a close row on top and the item list taking
 * the rest of the height. Before the layout is built, if the composing view's parent is a sheet
 * window host, the light appearance of both system bars of that dialog's window is switched off. A
 * controller picked by SDK level does this. The column node follows the start, setup and end(true)
 * sequence, and its two children are composed between setup and end.
 */
package app.sheet2

import android.os.Build
import android.view.View
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.core.view.J0_2
import androidx.core.view.K0_2
import androidx.core.view.L0_2
import app.compat.InsetsControllerBase
import app.dialog.SheetWindowHost
import app.insets.DecorViewHelper
import app.layout.ColumnPolicy
import app.layout.SheetContentScope
import app.material.SheetDialog
import app.node.NodeOps
import app.platform.AndroidLocals
import app.runtime.ComposeOps
import app.runtime.Composer
import app.runtime.ComposerImpl
import app.ui.Alignments
import app.ui.Modifiers
import app.util.Outlined
import app.widget.SheetWidgets

class ModalSheetContent(
    val columnSize: Float,
    val onClose: () -> Unit,
    val sheetItems: List<Any?>,
    val onItemClick: (Any?) -> Unit
) : (SheetContentScope, Composer, Int) -> Unit {

    override fun invoke(scope: SheetContentScope, composer: Composer, changed: Int) {
        if ((changed and 0x11) == 16 && (composer as ComposerImpl).isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            val impl = composer as ComposerImpl
            // The parent of the local view is checked, not the view itself, and any other parent
            // type leaves the window untouched.
            val parentView = (impl.consume(AndroidLocals.LOCAL_VIEW) as View).parent
            val host = if (parentView is SheetWindowHost) parentView else null
            if (host != null) {
                // Switch off the light appearance of both system bars
                val window = (host as SheetDialog).window
                val decorView = window.decorView
                val helper = DecorViewHelper(decorView)
                val sdk = Build.VERSION.SDK_INT
                // One of three controller classes is picked by API level: 35 and above, 30 to 34,
                // and below 30, each built from the same window and decor view helper.
                val windowInsetsController: InsetsControllerBase = if (sdk >= 35) {
                    L0_2(window, helper)
                } else if (sdk >= 30) {
                    K0_2(window, helper)
                } else {
                    J0_2(window, helper)
                }
                windowInsetsController.setAppearanceLightStatusBars(false)
                windowInsetsController.setAppearanceLightNavigationBars(false)
            }
            // Column: close row on top, weighted item list below
            val modifier = androidx.compose.foundation.layout.c_2.c(columnSize)
            val policy = ColumnPolicy.of(Alignments.COLUMN_HORIZONTAL, impl, 54)
            val keyHash = impl.compositeKeyHash
            val locals = impl.currentLocals()
            val materialized = Modifiers.materialize(impl, modifier)
            // A new column node is created while inserting, otherwise the existing one is reused;
            // measure policy, locals, key hash and modifier are applied before the children are
            // composed.
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(NodeOps.CONSTRUCTOR)
            } else {
                impl.useNode()
            }
            ComposeOps.update(impl, policy, NodeOps.SET_MEASURE_POLICY)
            ComposeOps.update(impl, locals, NodeOps.SET_LOCALS)
            // The key hash is rewritten only on insertion or when it differs from the remembered
            // value.
            if (impl.inserting || impl.rememberedValue() != keyHash) {
                Outlined.setKeyHash(keyHash, impl, keyHash, NodeOps.SET_KEY_HASH)
            }
            ComposeOps.update(impl, materialized, NodeOps.SET_MODIFIER)
            SheetWidgets.CloseIconRow(onClose, null, impl, 6)
            if (!(1.0f > 0.0)) {
                throw IllegalArgumentException("invalid weight 1.0; must be greater than zero")
            }
            // A weight of 1.0 with fill set to false gives the list the column height left after
            // the close row without forcing it to fill that space; the check above on the constant
            // weight always passes.
            SheetWidgets.ItemList(
                LayoutWeightElement(1.0f, false).e(androidx.compose.foundation.layout.c_2.a),
                sheetItems,
                onItemClick,
                impl,
                0
            )
            // Closes the column node opened by startReusableNode.
            impl.end(true)
        }
    }
}
