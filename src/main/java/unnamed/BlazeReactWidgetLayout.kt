/*
 * Widget layout: item spacing, item ratio, column count, display cap, item style and margins, all
 * nullable.
 */
package unnamed

import androidx.annotation.Keep

@Keep
data class BlazeReactWidgetLayout(
    val horizontalItemsSpacing: Int?,
    val verticalItemsSpacing: Int?,
    val itemRatio: Float?,
    val columns: Int?,
    val maxDisplayItemsCount: Int?,
    val widgetItemStyle: BlazeReactWidgetItemStyle?,
    val margins: BlazeReactMargins?
)
