/*
 * Inflates widget_item and keeps its root, plus the container and the widget view found inside it
 * by id.
 */
package widget.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorririo.R
import com.ixsafen.blazesdk.widgets.ui.WidgetItemCustomView

/** View binding of layout/widget_item.xml. */
class WidgetItemBinding(val root: View, val container: ViewGroup, val widgetView: WidgetItemCustomView) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WidgetItemBinding {
            // The item is inflated unattached and added by hand, so root is always the item view
            // itself, never the parent. requireViewById throws if either id is missing.
            val root = inflater.inflate(R.layout.widget_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return WidgetItemBinding(root, root.requireViewById(R.id.container), root.requireViewById(R.id.widgetView))
        }
    }
}
