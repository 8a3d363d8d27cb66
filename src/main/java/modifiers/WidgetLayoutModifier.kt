package modifiers

import android.view.View
import androidx.compose.ui.Modifier
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout

/**
 * Modifier element that sizes a composable to the widget view it hosts, as laid out by
 * [widgetLayout].
 */
data class WidgetLayoutModifier(val widgetLayout: BlazeWidgetLayout, val widget: View) : Modifier.Element
