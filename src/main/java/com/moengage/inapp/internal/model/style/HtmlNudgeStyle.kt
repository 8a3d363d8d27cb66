package com.moengage.inapp.internal.model.style

import com.moengage.inapp.internal.model.Margin

/**
 * HTML Style to be used for Nudge in-app.
 *
 * Provides configurations for styling Nudge only.
 */
data class HtmlNudgeStyle(
    val margin: Margin,
    val width: Double,
    val height: Double,
)
