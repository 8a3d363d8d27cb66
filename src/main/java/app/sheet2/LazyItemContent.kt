/*
 * Renders one row of a lazy list: the item at the given index as a checkable row whose click
 * handler is remembered per item and callback. Entry and group items that are not last are
 * followed by a divider. The row is skipped when its inputs are unchanged and the composer allows
 * skipping.
 */
package app.sheet2

import app.actions.CallbackLambda
import app.lists.LazyItemScope
import app.material.Spacers
import app.model.SheetItem
import app.runtime.Composer
import app.runtime.ComposerImpl
import app.runtime.Composers
import app.widget.SheetWidgets

class LazyItemContent(
    val items: List<SheetItem>,
    val onItemClick: (SheetItem) -> Unit
) : (LazyItemScope, Int, Composer, Int) -> Unit {

    override fun invoke(itemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // When the caller set none of the 0x30 bits, the index is compared here and 32 or 16 is
        // added; for example, changed 128 with an unchanged index gives 144, which lets the row
        // skip when skipping is on.
        val dirty = if ((changed and 0x30) == 0) {
            changed or (if ((composer as ComposerImpl).changed(index)) 32 else 16)
        } else {
            changed
        }
        if ((dirty and 0x91) == 144 && (composer as ComposerImpl).isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            val item = items[index]
            val impl = composer as ComposerImpl
            impl.startReplaceGroup(-264040356)
            val invalid = impl.changedInstance(onItemClick) or impl.changed(item)
            var onClick = impl.rememberedValue()
            // The handler is recreated when the callback instance or the item changes, so a click
            // reports the current item to the current handler.
            if (invalid || onClick === Composers.EMPTY) {
                onClick = CallbackLambda(5, onItemClick, item)
                impl.updateRememberedValue(onClick)
            }
            impl.end(false)
            SheetWidgets.CheckableRow(item, onClick as () -> Unit, impl, 0)
            // Divider below these item kinds, except after the last item
            if ((item is SheetItem.Entry || item is SheetItem.Group) && index != items.lastIndex) {
                Spacers.LayoutWeightSpacer(
                    androidx.compose.foundation.layout.c_2.a,
                    1f,
                    SheetColors.dividerColor,
                    impl,
                    438
                )
            }
        }
    }
}
