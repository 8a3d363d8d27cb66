package com.ixsafen.blazesdk.style.players

/** Look of one text of a player item. */
interface IPlayerItemTextStyle {
    var textSize: Float
    var textColor: Int
    var fontResId: Int?
    var isVisible: Boolean
}

/** How a player text is cased before it shows. */
enum class BlazeTextCase { Default, Uppercase }
