/*
 * Title styling for a widget item, with separate read and unread styles; all fields may be null.
 */
package unnamed

import androidx.annotation.Keep

@Keep
data class BlazeReactWidgetItemTitleStyle(
    val isVisible: Boolean?,
    val readState: BlazeReactTitleStyle?,
    val unreadState: BlazeReactTitleStyle?,
    val margins: BlazeReactMargins?,
    val position: BlazeReactObjectPositioning?
)
