/*
 * Appends a modifier holding the widget view and its layout to this chain.
 */
package sizing

import android.view.View
import androidx.compose.ui.Modifier
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout
import modifiers.WidgetLayoutModifier

fun Modifier.widgetLayoutElement(widget: View, widgetLayout: BlazeWidgetLayout): Modifier =
    then(WidgetLayoutModifier(widgetLayout, widget))
