package com.ixsafen.blazesdk.style.widgets

import com.ixsafen.blazesdk.style.shared.models.BlazeDp
import com.ixsafen.blazesdk.style.shared.models.BlazeInsets

/**
 * Layout of a Blaze widget: spacing between items, the number of grid columns, the items' shape
 * and count, their style and the widget's margins.
 */
class BlazeWidgetLayout(
    var horizontalItemsSpacing: BlazeDp = BlazeDp(0),
    var verticalItemsSpacing: BlazeDp = BlazeDp(0),
    var columns: Int = 1,
    var itemRatio: Float? = null,
    var maxDisplayItemsCount: Int? = null,
    var widgetItemStyle: BlazeWidgetItemStyle = BlazeWidgetItemStyle(),
    var margins: BlazeInsets = BlazeInsets(),
) {
    /** The column count the grid lays out with, read on every layout pass. */
    val updatedColumns: Int get() = columns

    /** Ready-made layouts by widget, arrangement and item shape; each read gives a new layout. */
    object Presets {
        open class Row internal constructor() {
            val horizontalRectangles get() = BlazeWidgetLayout()
            val verticalRectangles get() = BlazeWidgetLayout()
            val singleItemHorizontalRectangle get() = BlazeWidgetLayout()
            val singleItemVerticalRectangle get() = BlazeWidgetLayout()
        }

        open class AnimatedRow internal constructor() : Row() {
            val verticalAnimatedThumbnailsRectangles get() = BlazeWidgetLayout()
        }

        open class Grid internal constructor() {
            val singleItemHorizontalRectangle get() = BlazeWidgetLayout(columns = 1)
            val singleItemVerticalRectangle get() = BlazeWidgetLayout(columns = 1)
            val oneColumnHorizontalRectangles get() = BlazeWidgetLayout(columns = 1)
            val twoColumnsHorizontalRectangles get() = BlazeWidgetLayout(columns = 2)
            val twoColumnsVerticalRectangles get() = BlazeWidgetLayout(columns = 2)
            val threeColumnsHorizontalRectangles get() = BlazeWidgetLayout(columns = 3)
            val threeColumnsVerticalRectangles get() = BlazeWidgetLayout(columns = 3)
        }

        object StoriesWidget {
            object Row : Presets.Row() {
                val circles get() = BlazeWidgetLayout()
            }
            object Grid : Presets.Grid()
        }

        object MomentsWidget {
            object Row : AnimatedRow()
            object Grid : Presets.Grid()
        }

        object VideosWidget {
            object Row : AnimatedRow()
            object Grid : Presets.Grid()
        }
    }
}
