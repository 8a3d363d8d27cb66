/*
 * Gives each dimension an optional ratio and an optional absolute dp value, and any of the four
 * may be null.
 */
package interaction.models

import com.ixsafen.blazesdk.style.shared.models.BlazeDp

data class InteractionSizeModel(
    val widthRatio: Float?,
    val heightRatio: Float?,
    val absoluteWidth: BlazeDp?,
    val absoluteHeight: BlazeDp?,
) {
    override fun toString(): String =
        "InteractionSize(widthRatio=$widthRatio, heightRatio=$heightRatio, " +
            "absoluteWidth=$absoluteWidth, absoluteHeight=$absoluteHeight)"
}
