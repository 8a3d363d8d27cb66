package com.ixsafen.blazesdk.interactions.models.ui

import interactionmodels.InteractionBoundsModel

/** An interaction ready to show over a page; interactedValue is the user's earlier answer, if any. */
data class InteractionModel(
    val id: String,
    val type: String,
    val htmlUrl: String,
    val topOffsetPercent: Float,
    val startOffsetPercent: Float,
    val relativeHeight: Float,
    val relativeWidth: Float,
    val designOverrides: String,
    val initData: String,
    val interactedValue: String?,
    val bounds: InteractionBoundsModel?,
    val clientEnrichmentUrl: String,
)
