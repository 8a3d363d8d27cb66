/*
 * Places an object on each axis using an anchor position, a dp offset and a RelativeTo reference,
 * kept separately for x and y; toString lists all six fields.
 */
package interaction.models

import com.ixsafen.blazesdk.style.shared.models.BlazeDp
import com.ixsafen.blazesdk.style.shared.models.BlazeObjectXPosition
import com.ixsafen.blazesdk.style.shared.models.BlazeObjectYPosition

data class InteractionPositionModel(
    val xPosition: BlazeObjectXPosition,
    val xOffset: BlazeDp,
    val xRelativeTo: RelativeTo,
    val yPosition: BlazeObjectYPosition,
    val yOffset: BlazeDp,
    val yRelativeTo: RelativeTo,
) {
    override fun toString(): String =
        "InteractionPosition(xPosition=$xPosition, xOffset=$xOffset, xRelativeTo=$xRelativeTo, " +
            "yPosition=$yPosition, yOffset=$yOffset, yRelativeTo=$yRelativeTo)"
}
