/*
 * Hosts the native row-of-videos view in Compose and keeps one view per state handler. The public
 * composable only forwards to renderRowView. That function reuses the view stored on the handler
 * or, if there is none, builds and initialises one from the handler's settings. With
 * applyLayoutSize, the modifier also gets widgetLayoutElement sizing. AndroidView then hosts the
 * view with an empty update block, so later handler changes don't reach an existing view.
 */
package com.ixsafen.blazesdk.features.videos.widgets.compose.row

import androidx.annotation.Keep
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import sizing.widgetLayoutElement
import com.ixsafen.blazesdk.features.videos.widgets.compose.BlazeComposeWidgetVideosStateHandler
import com.ixsafen.blazesdk.features.videos.widgets.row.BlazeVideosWidgetRowView
import kotlin.jvm.JvmOverloads

/**
 * Jetpack Compose version of a widget that displays a row of videos.
 * This composable function encapsulates the [BlazeVideosWidgetRowView] and provides a Compose API to use it.
 *
 * @param modifier The modifier to be applied to the layout.
 * @param widgetVideosStateHandler The state handler that manages the widget's state.
 */
@Keep
@Composable
@JvmOverloads
public fun BlazeComposeVideosWidgetRowView(
    modifier: Modifier,
    widgetVideosStateHandler: BlazeComposeWidgetVideosStateHandler,
    applyLayoutSize: Boolean = false,
) {
    renderRowView(modifier, widgetVideosStateHandler, applyLayoutSize)
}

@Composable
internal fun renderRowView(
    modifier: Modifier,
    widgetVideosStateHandler: BlazeComposeWidgetVideosStateHandler,
    applyLayoutSize: Boolean,
) {
    // Stays the caller's modifier unless applyLayoutSize is true.
    var finalModifier = modifier
    // Because of the as? cast, a stored view of another type, such as a grid view, is not reused:
    // a new row view is built and replaces it on the handler.
    val widgetRowView = widgetVideosStateHandler.widgetNativeView as? BlazeVideosWidgetRowView
        ?: BlazeVideosWidgetRowView(LocalContext.current).also {
            // Storing the view on the handler lets later recompositions reuse this instance, so
            // initWidget runs only once for each handler.
            widgetVideosStateHandler.widgetNativeView = it
            it.initWidget(
                widgetLayout = widgetVideosStateHandler.widgetLayout,
                videoPlayerStyle = widgetVideosStateHandler.playerStyle,
                dataSourceType = widgetVideosStateHandler.dataSourceType,
                cachingLevel = widgetVideosStateHandler.cachingLevel,
                widgetId = widgetVideosStateHandler.widgetId,
                shouldOrderWidgetByReadStatus = widgetVideosStateHandler.shouldOrderWidgetByReadStatus,
                widgetDelegate = widgetVideosStateHandler.widgetDelegate,
                perItemStyleOverrides = widgetVideosStateHandler.perItemStyleOverrides,
                widgetItemClickHandler = widgetVideosStateHandler.onWidgetItemClickHandler,
            )
        }
    if (applyLayoutSize) {
        // Sizing is derived from the handler's widgetLayout and the row view itself.
        finalModifier = modifier.widgetLayoutElement(
            widget = widgetRowView,
            widgetLayout = widgetVideosStateHandler.widgetLayout,
        )
    }
    // The factory returns the prebuilt view, so no new view is created here.
    AndroidView(
        factory = { widgetRowView },
        modifier = finalModifier,
        update = {},
    )
}
