/*
 * Converts a nullable interaction DTO into the UI-side InteractionModel, replacing missing strings
 * with empty ones and missing offsets and relative sizes with 0f. The mapper keeps no state of its
 * own. Its only outside read is the shared BlazeDatabase singleton, which supplies the stored
 * interacted value for the interaction's id. Nested bounds, position and size DTOs are mapped
 * inline, and each DTO enum is translated one by one into its Blaze style counterpart.
 */
package app.interactions

import com.ixsafen.blazesdk.database.BlazeDatabase
import com.ixsafen.blazesdk.interactions.models.dto.InteractionDto
import com.ixsafen.blazesdk.interactions.models.dto.InteractionObjectXPositionDto
import com.ixsafen.blazesdk.interactions.models.dto.InteractionObjectYPositionDto
import com.ixsafen.blazesdk.interactions.models.dto.InteractionRelativeToDto
import com.ixsafen.blazesdk.interactions.models.ui.InteractionModel
import com.ixsafen.blazesdk.style.shared.models.BlazeDp
import com.ixsafen.blazesdk.style.shared.models.BlazeObjectXPosition
import com.ixsafen.blazesdk.style.shared.models.BlazeObjectYPosition

import interactionmodels.InteractionBoundsModel
import interactionmodels.InteractionPositionModel
import interactionmodels.InteractionSizeModel
import interactionmodels.RelativeTo

object InteractionModelMapper {
    @JvmStatic
    fun toInteractionModel(interactionDto: InteractionDto?): InteractionModel? {
        return interactionDto?.let { interaction ->
            val interactionId = interaction.id.orEmpty()

            // interactedValue is null when BlazeDatabase.instance() or its interactionStatusDao is
            // null; otherwise it is whatever the DAO returns for interactionId. bounds stays null
            // when the DTO has none. When bounds exist but lack a size, the size becomes zero
            // ratios with BlazeDp(0) width and height. A present size instead passes a null
            // absoluteWidth or absoluteHeight through as null.
            InteractionModel(
                id = interactionId,
                type = interaction.type.orEmpty(),
                htmlUrl = interaction.htmlUrl.orEmpty(),
                topOffsetPercent = interaction.topOffset ?: 0.0f,
                startOffsetPercent = interaction.startOffset ?: 0.0f,
                relativeHeight = interaction.relativeHeight ?: 0.0f,
                relativeWidth = interaction.relativeWidth ?: 0.0f,
                designOverrides = interaction.designOverrides.orEmpty(),
                initData = interaction.initData.orEmpty(),
                interactedValue = BlazeDatabase.instance()
                    ?.interactionStatusDao
                    ?.getInteractedValue(interactionId),
                bounds = interaction.bounds?.let { boundRect ->
                    InteractionBoundsModel(
                        position = boundRect.position?.let { position ->
                            InteractionPositionModel(
                                xPosition = when (position.xPosition) {
                                    // Each known horizontal anchor maps to the
                                    // BlazeObjectXPosition of the same name. Any other value,
                                    // including null, becomes START_TO_START, the same value used
                                    // when position is absent.
                                    InteractionObjectXPositionDto.START_TO_START -> BlazeObjectXPosition.START_TO_START
                                    InteractionObjectXPositionDto.START_TO_END -> BlazeObjectXPosition.START_TO_END
                                    InteractionObjectXPositionDto.END_TO_START -> BlazeObjectXPosition.END_TO_START
                                    InteractionObjectXPositionDto.END_TO_END -> BlazeObjectXPosition.END_TO_END
                                    InteractionObjectXPositionDto.CENTER_X -> BlazeObjectXPosition.CENTER_X
                                    InteractionObjectXPositionDto.CENTER_TO_START -> BlazeObjectXPosition.CENTER_TO_START
                                    InteractionObjectXPositionDto.CENTER_TO_END -> BlazeObjectXPosition.CENTER_TO_END
                                    else -> BlazeObjectXPosition.START_TO_START
                                },
                                xOffset = BlazeDp(position.xOffset ?: 0),
                                xRelativeTo = when (position.xRelativeTo) {
                                    // A missing or unrecognized relative-to value is treated as
                                    // SCREEN, both here and for yRelativeTo below.
                                    InteractionRelativeToDto.PLAYER -> RelativeTo.PLAYER
                                    InteractionRelativeToDto.SCREEN -> RelativeTo.SCREEN
                                    else -> RelativeTo.SCREEN
                                },
                                yPosition = when (position.yPosition) {
                                    // Unrecognized or null vertical anchors default to TOP_TO_TOP.
                                    // A position whose every field is missing therefore resolves
                                    // to START_TO_START and TOP_TO_TOP, SCREEN-relative, with
                                    // BlazeDp(0) offsets. That is exactly the fallback built when
                                    // position itself is null.
                                    InteractionObjectYPositionDto.BOTTOM_TO_TOP -> BlazeObjectYPosition.BOTTOM_TO_TOP
                                    InteractionObjectYPositionDto.TOP_TO_TOP -> BlazeObjectYPosition.TOP_TO_TOP
                                    InteractionObjectYPositionDto.BOTTOM_TO_BOTTOM -> BlazeObjectYPosition.BOTTOM_TO_BOTTOM
                                    InteractionObjectYPositionDto.TOP_TO_BOTTOM -> BlazeObjectYPosition.TOP_TO_BOTTOM
                                    InteractionObjectYPositionDto.CENTER_TO_TOP -> BlazeObjectYPosition.CENTER_TO_TOP
                                    InteractionObjectYPositionDto.CENTER_Y -> BlazeObjectYPosition.CENTER_Y
                                    InteractionObjectYPositionDto.CENTER_TO_BOTTOM -> BlazeObjectYPosition.CENTER_TO_BOTTOM
                                    else -> BlazeObjectYPosition.TOP_TO_TOP
                                },
                                yOffset = BlazeDp(position.yOffset ?: 0),
                                yRelativeTo = when (position.yRelativeTo) {
                                    InteractionRelativeToDto.PLAYER -> RelativeTo.PLAYER
                                    InteractionRelativeToDto.SCREEN -> RelativeTo.SCREEN
                                    else -> RelativeTo.SCREEN
                                },
                            )
                        } ?: InteractionPositionModel(
                            xPosition = BlazeObjectXPosition.START_TO_START,
                            xOffset = BlazeDp(0),
                            xRelativeTo = RelativeTo.SCREEN,
                            yPosition = BlazeObjectYPosition.TOP_TO_TOP,
                            yOffset = BlazeDp(0),
                            yRelativeTo = RelativeTo.SCREEN,
                        ),
                        size = boundRect.size?.let { size ->
                            InteractionSizeModel(
                                widthRatio = size.widthRatio,
                                heightRatio = size.heightRatio,
                                absoluteWidth = size.absoluteWidth?.let { width -> BlazeDp(width) },
                                absoluteHeight = size.absoluteHeight?.let { height -> BlazeDp(height) },
                            )
                        } ?: InteractionSizeModel(
                            widthRatio = 0f,
                            heightRatio = 0f,
                            absoluteWidth = BlazeDp(0),
                            absoluteHeight = BlazeDp(0),
                        )
                    )
                },
                clientEnrichmentUrl = interaction.clientEnrichmentUrl.orEmpty(),
            )
        }
    }
}
