/*
 * Shows a grid moments widget inside Compose by wrapping a native view kept on the state handler.
 * The handler is checked first, and only when it holds no grid view is a new one built, stored
 * back on the handler and set up from the handler's settings. The factory then returns that same
 * instance and update does nothing, so this composable never reapplies handler settings to a view
 * it already made.
 */
package com.ixsafen.blazesdk.features.moments.widgets.compose.grid

import androidx.annotation.Keep
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView

import com.ixsafen.blazesdk.features.moments.widgets.compose.BlazeComposeWidgetMomentsStateHandler
import com.ixsafen.blazesdk.features.moments.widgets.grid.BlazeMomentsWidgetGridView

@Keep
@JvmOverloads
@Composable
fun BlazeComposeMomentsWidgetGridView(
    modifier: Modifier,
    widgetMomentsStateHandler: BlazeComposeWidgetMomentsStateHandler,
) {
    // Reuse the native view held by the handler, or create and initialize a new one
    val widgetView = (widgetMomentsStateHandler.widgetNativeView as? BlazeMomentsWidgetGridView)
        ?: BlazeMomentsWidgetGridView(LocalContext.current)
            .also {
                // Keeping the view on the handler lets later compositions with the same handler
                // reuse it rather than build a second one.
                widgetMomentsStateHandler.widgetNativeView = it

                // initWidget runs only for a newly built view; if the handler holds a view of
                // another type, such as a row view, the cast yields null and a fresh grid view
                // replaces it.
                it.initWidget(
                    widgetMomentsStateHandler.widgetLayout,
                    widgetMomentsStateHandler.playerStyle,
                    widgetMomentsStateHandler.dataSourceType,
                    widgetMomentsStateHandler.cachingLevel,
                    widgetMomentsStateHandler.widgetId,
                    widgetMomentsStateHandler.widgetRemoteId,
                    widgetMomentsStateHandler.shouldOrderWidgetByReadStatus,
                    widgetMomentsStateHandler.widgetDelegate,
                    widgetMomentsStateHandler.perItemStyleOverrides,
                    widgetMomentsStateHandler.onWidgetItemClickHandler,
                )
            }

    AndroidView(
        factory = {
            widgetView
        },
        modifier = modifier,
        update = {
            // no-op
        },
    )
}
