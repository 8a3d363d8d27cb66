package com.ixsafen.blazesdk.features.videos.widgets.compose.grid

import androidx.annotation.Keep
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.ixsafen.blazesdk.features.videos.widgets.compose.BlazeComposeWidgetVideosStateHandler
import com.ixsafen.blazesdk.features.videos.widgets.grid.BlazeVideosWidgetGridView
import kotlin.jvm.JvmOverloads

/**
 * Jetpack Compose version of a widget that displays a grid of videos.
 * This composable function encapsulates the [BlazeVideosWidgetGridView] and provides a Compose API to use it.
 *
 * @param modifier The modifier to be applied to the layout.
 * @param widgetVideosStateHandler The state handler that manages the widget's state.
 */
@Keep
@Composable
@JvmOverloads
public fun BlazeComposeVideosWidgetGridView(
    modifier: Modifier,
    widgetVideosStateHandler: BlazeComposeWidgetVideosStateHandler,
) {
    // The native view is cached on the state handler, so recomposition reuses it and initWidget
    // runs only once per handler. If the handler holds a view that is not a grid view, a new grid
    // view is built and replaces it.
    val widgetGridView = widgetVideosStateHandler.widgetNativeView as? BlazeVideosWidgetGridView
        ?: BlazeVideosWidgetGridView(LocalContext.current).also {
            // The handler gets the new view before initWidget runs, so it refers to this instance
            // from that point on.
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
    // The factory returns the prebuilt view and update is empty, so handler fields changed after
    // the view is created are not pushed into it.
    AndroidView(
        factory = { widgetGridView },
        modifier = modifier,
        update = {},
    )
}
