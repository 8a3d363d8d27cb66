package interactionmodels

import com.ixsafen.blazesdk.style.shared.models.BlazeDp
import com.ixsafen.blazesdk.style.shared.models.BlazeObjectXPosition
import com.ixsafen.blazesdk.style.shared.models.BlazeObjectYPosition

/** Where an interaction sits and how big it is. */
data class InteractionBoundsModel(val position: InteractionPositionModel, val size: InteractionSizeModel)

data class InteractionPositionModel(
    val xPosition: BlazeObjectXPosition,
    val xOffset: BlazeDp,
    val xRelativeTo: RelativeTo,
    val yPosition: BlazeObjectYPosition,
    val yOffset: BlazeDp,
    val yRelativeTo: RelativeTo,
)

/** Size as ratios of what it is placed against, or absolute dp where given. */
data class InteractionSizeModel(
    val widthRatio: Float?,
    val heightRatio: Float?,
    val absoluteWidth: BlazeDp?,
    val absoluteHeight: BlazeDp?,
)

/** What an interaction is placed against. */
enum class RelativeTo { PLAYER, SCREEN }
