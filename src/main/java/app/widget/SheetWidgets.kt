package app.widget

import app.lists.LazyItemScope
import app.model.SheetItem
import app.node.UiNode
import app.runtime.ComposerImpl
import app.sheet2.CloseIcon
import app.sheet2.LazyItemContent
import app.ui.Modifier

/** The rows of an option sheet. */
object SheetWidgets {
    /** What a checkable row shows and does on click. */
    data class CheckableRowContent(val item: SheetItem, val onClick: () -> Unit)

    /** The row at the top of the sheet: a close icon that calls [onClose]. */
    fun CloseIconRow(onClose: () -> Unit, modifier: Modifier?, composer: ComposerImpl, changed: Int) {
        composer.createNode { UiNode().apply { this.modifier = modifier; content = onClose } }
        CloseIcon(composer, 0)
        composer.end(true)
    }

    fun CheckableRow(item: SheetItem, onClick: () -> Unit, composer: ComposerImpl, changed: Int) {
        composer.emit(UiNode().apply { content = CheckableRowContent(item, onClick) })
    }

    /** A lazy list of [items]; here every item is composed. */
    @Suppress("UNCHECKED_CAST")
    fun ItemList(modifier: Modifier, items: List<Any?>, onItemClick: (Any?) -> Unit, composer: ComposerImpl, changed: Int) {
        composer.createNode { UiNode().apply { this.modifier = modifier } }
        val content = LazyItemContent(items as List<SheetItem>, onItemClick)
        val scope = object : LazyItemScope {}
        for (index in items.indices) content(scope, index, composer, 0)
        composer.end(true)
    }
}
