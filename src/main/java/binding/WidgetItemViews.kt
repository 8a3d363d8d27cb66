/*
 * Inflates a widget item and gives typed access to its views. inflate creates the layout and picks
 * out the FrameLayout that was produced. The constructor then resolves each field once with
 * requireViewById, which throws when an id is missing, so every field holds a view after
 * construction.
 */
package binding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ixsafen.blazesdk.R

/**
 * View binding of blaze_widget_item_elements: a widget item's thumbnail and title, and its badge,
 * duration and status indicator boxes, each with its background image and text.
 */
class WidgetItemViews private constructor(val root: FrameLayout) {
    val blazeWidgetItemImage: ImageView = root.requireViewById<ImageView>(R.id.blazeWidgetItemImage)
    val blazeWidgetItemTitle: TextView = root.requireViewById<TextView>(R.id.blazeWidgetItemTitle)
    val blazeWidgetItemBadgeText: TextView = root.requireViewById<TextView>(R.id.blazeWidgetItemBadgeText)
    val blazeWidgetItemDurationText: TextView = root.requireViewById<TextView>(R.id.blazeWidgetItemDurationText)
    val blazeWidgetItemIndicatorText: TextView = root.requireViewById<TextView>(R.id.blazeWidgetItemIndicatorText)
    val badgeContainer: FrameLayout = root.requireViewById<FrameLayout>(R.id.badgeContainer)
    val blazeWidgetItemBadgeImage: ImageView = root.requireViewById<ImageView>(R.id.blazeWidgetItemBadgeImage)
    val durationContainer: FrameLayout = root.requireViewById<FrameLayout>(R.id.durationContainer)
    val blazeWidgetItemDurationImage: ImageView = root.requireViewById<ImageView>(R.id.blazeWidgetItemDurationImage)
    val indicatorContainer: FrameLayout = root.requireViewById<FrameLayout>(R.id.indicatorContainer)
    val blazeWidgetItemIndicatorImage: ImageView = root.requireViewById<ImageView>(R.id.blazeWidgetItemIndicatorImage)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean): WidgetItemViews =
            WidgetItemViews(inflater.inflate(R.layout.blaze_widget_item_elements, parent, attachToParent).let {
                // When attaching, LayoutInflater.inflate returns the parent rather than the new
                // view, so the newly added last child is taken: a parent that had 2 children gets
                // the item at index 2. Without attaching, the returned view is the item itself.
                // Either way it must be a FrameLayout or the cast throws.
                if (attachToParent) parent.getChildAt(parent.childCount - 1) else it
            } as FrameLayout)
    }
}
