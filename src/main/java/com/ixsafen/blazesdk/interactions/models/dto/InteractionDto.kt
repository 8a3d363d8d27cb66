package com.ixsafen.blazesdk.interactions.models.dto

/** An interaction as the server sends it; any field may be missing. Offsets and sizes are percent or dp. */
data class InteractionDto(
    val id: String? = null,
    val type: String? = null,
    val htmlUrl: String? = null,
    val topOffset: Float? = null,
    val startOffset: Float? = null,
    val relativeHeight: Float? = null,
    val relativeWidth: Float? = null,
    val designOverrides: String? = null,
    val initData: String? = null,
    val bounds: InteractionBoundsDto? = null,
    val clientEnrichmentUrl: String? = null,
)

data class InteractionBoundsDto(
    val position: InteractionPositionDto? = null,
    val size: InteractionSizeDto? = null,
)

data class InteractionPositionDto(
    val xPosition: InteractionObjectXPositionDto? = null,
    val xOffset: Int? = null,
    val xRelativeTo: InteractionRelativeToDto? = null,
    val yPosition: InteractionObjectYPositionDto? = null,
    val yOffset: Int? = null,
    val yRelativeTo: InteractionRelativeToDto? = null,
)

data class InteractionSizeDto(
    val widthRatio: Float? = null,
    val heightRatio: Float? = null,
    val absoluteWidth: Int? = null,
    val absoluteHeight: Int? = null,
)

/** Which edge of the interaction meets which edge of what it is placed against, horizontally. */
enum class InteractionObjectXPositionDto { START_TO_START, START_TO_END, END_TO_START, END_TO_END, CENTER_X, CENTER_TO_START, CENTER_TO_END }

enum class InteractionObjectYPositionDto { BOTTOM_TO_TOP, TOP_TO_TOP, BOTTOM_TO_BOTTOM, TOP_TO_BOTTOM, CENTER_TO_TOP, CENTER_Y, CENTER_TO_BOTTOM }

enum class InteractionRelativeToDto { PLAYER, SCREEN }
