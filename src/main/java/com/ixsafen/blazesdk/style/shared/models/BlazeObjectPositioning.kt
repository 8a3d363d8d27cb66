/*
 * Places an element with one horizontal and one vertical value, chosen independently. A new
 * positioning defaults to START and TOP, while the duration style passes END and BOTTOM instead.
 */
package com.ixsafen.blazesdk.style.shared.models

/** Where an element sits inside its container, per axis. */
data class BlazeObjectPositioning(
    var xPosition: BlazeObjectXPosition = BlazeObjectXPosition.START,
    var yPosition: BlazeObjectYPosition = BlazeObjectYPosition.TOP,
)

enum class BlazeObjectXPosition {
    START, CENTER, END,
    START_TO_START, START_TO_END, END_TO_START, END_TO_END, CENTER_X, CENTER_TO_START, CENTER_TO_END,
}

enum class BlazeObjectYPosition {
    TOP, CENTER, BOTTOM,
    BOTTOM_TO_TOP, TOP_TO_TOP, BOTTOM_TO_BOTTOM, TOP_TO_BOTTOM, CENTER_TO_TOP, CENTER_Y, CENTER_TO_BOTTOM,
}
