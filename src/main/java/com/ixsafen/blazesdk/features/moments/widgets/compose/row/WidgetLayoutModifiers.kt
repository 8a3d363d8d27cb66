/*
 * Modifier helpers: a conditional step in a chain, and a step that appends a WidgetLayoutModifier
 * built from a layout and a view.
 */
package com.ixsafen.blazesdk.features.moments.widgets.compose.row

import android.view.View
import androidx.compose.ui.Modifier
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout
import modifiers.WidgetLayoutModifier

/**
 * When the condition is false, block never runs and the chain is returned as it is.
 */
internal inline fun Modifier.applyIf(condition: Boolean, block: Modifier.() -> Modifier): Modifier =
    if (condition) block() else this

internal fun Modifier.widgetLayoutModifier(widgetLayout: BlazeWidgetLayout, widget: View): Modifier =
    then(WidgetLayoutModifier(widgetLayout, widget))
