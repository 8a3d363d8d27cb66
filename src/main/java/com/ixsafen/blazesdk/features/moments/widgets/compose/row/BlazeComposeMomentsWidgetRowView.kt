/*
 * Shows a row moments widget inside Compose by wrapping a native view kept on the state handler.
 * The public composable only forwards to a private one. That one reuses the handler's row view, or
 * builds, stores and sets up a new one. It then hands the view to AndroidView, whose update does
 * nothing. The one difference from the grid version is the withPrefetch flag, which decides
 * whether a modifier built from the widget layout and the view is added.
 */
package com.ixsafen.blazesdk.features.moments.widgets.compose.row

import androidx.annotation.Keep
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView

import com.ixsafen.blazesdk.features.moments.widgets.compose.BlazeComposeWidgetMomentsStateHandler
import com.ixsafen.blazesdk.features.moments.widgets.row.BlazeMomentsWidgetRowView

/**
 * withPrefetch defaults to false, so callers that omit it get the modifier they pass in unchanged.
 */
@Keep
@JvmOverloads
@Composable
fun BlazeComposeMomentsWidgetRowView(
    modifier: Modifier,
    widgetMomentsStateHandler: BlazeComposeWidgetMomentsStateHandler,
    withPrefetch: Boolean = false,
) {
    renderRowView(modifier, widgetMomentsStateHandler, withPrefetch)
}

@Composable
private fun renderRowView(
    modifier: Modifier,
    widgetMomentsStateHandler: BlazeComposeWidgetMomentsStateHandler,
    withPrefetch: Boolean,
) {
    // Reuse the native view held by the handler, or create and initialize a new one
    val widgetView = (widgetMomentsStateHandler.widgetNativeView as? BlazeMomentsWidgetRowView)
        ?: BlazeMomentsWidgetRowView(LocalContext.current)
            .also {
                // A view of another type on the handler fails the cast, so a new row view is built
                // and replaces it here.
                widgetMomentsStateHandler.widgetNativeView = it

                // Settings are read from the handler only at this point, when the view is created.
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
        modifier = modifier.applyIf(withPrefetch) {
            // This receives the same instance the factory returns, so the modifier acts on the
            // view that is actually shown.
            widgetLayoutModifier(
                widgetLayout = widgetMomentsStateHandler.widgetLayout,
                widget = widgetView,
            )
        },
        update = {
            // no-op
        },
    )
}
