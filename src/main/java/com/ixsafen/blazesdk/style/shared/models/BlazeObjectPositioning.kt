package com.ixsafen.blazesdk.style.shared.models

/** Where an element sits inside its container, per axis. */
data class BlazeObjectPositioning(
    var xPosition: BlazeObjectXPosition = BlazeObjectXPosition.START,
    var yPosition: BlazeObjectYPosition = BlazeObjectYPosition.TOP,
)

enum class BlazeObjectXPosition { START, CENTER, END }

enum class BlazeObjectYPosition { TOP, CENTER, BOTTOM }
