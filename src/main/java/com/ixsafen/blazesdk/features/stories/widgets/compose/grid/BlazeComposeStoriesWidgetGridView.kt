package com.ixsafen.blazesdk.features.stories.widgets.compose.grid

import androidx.annotation.Keep
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.ixsafen.blazesdk.features.stories.widgets.compose.BlazeComposeWidgetStoriesStateHandler
import com.ixsafen.blazesdk.features.stories.widgets.grid.BlazeStoriesWidgetGridView
import kotlin.jvm.JvmOverloads

/**
 * Companion widget view for Jetpack Compose.
 *
 * This composable function renders a [BlazeStoriesWidgetGridView] within a Compose hierarchy
 * by wrapping the underlying View inside an [AndroidView].
 *
 * It reuses the [widgetStoriesStateHandler] to manage widget state and configuration.
 *
 * @param modifier Modifier to be applied to the widget container.
 * @param widgetStoriesStateHandler Companion state holder and initializer for the Widget.
 */
@Keep
@Composable
@JvmOverloads
fun BlazeComposeStoriesWidgetGridView(
    modifier: Modifier,
    widgetStoriesStateHandler: BlazeComposeWidgetStoriesStateHandler,
) {
    // The native view is kept on the state handler and reused, so recomposition or re-entering
    // composition keeps the same View and its loaded content instead of building and initializing
    // a new one. A stored view of another widget type is replaced.
    val blazeStoriesWidgetGridView =
        widgetStoriesStateHandler.widgetNativeView as? BlazeStoriesWidgetGridView
            ?: BlazeStoriesWidgetGridView(LocalContext.current).apply {
                widgetStoriesStateHandler.widgetNativeView = this
                initWidget(
                    widgetLayout = widgetStoriesStateHandler.widgetLayout,
                    playerStyle = widgetStoriesStateHandler.playerStyle,
                    dataSourceType = widgetStoriesStateHandler.dataSourceType,
                    cachingLevel = widgetStoriesStateHandler.cachingLevel,
                    widgetId = widgetStoriesStateHandler.widgetId,
                    widgetRemoteId = widgetStoriesStateHandler.widgetRemoteId,
                    widgetDelegate = widgetStoriesStateHandler.widgetDelegate,
                    shouldOrderWidgetByReadStatus = widgetStoriesStateHandler.shouldOrderWidgetByReadStatus,
                    itemsStyleOverride = widgetStoriesStateHandler.perItemStyleOverrides,
                    onWidgetItemClickHandler = widgetStoriesStateHandler.onWidgetItemClickHandler,
                )
            }

    // The factory hands back the cached view, and the empty update means later changes to the
    // handler's fields never reach an existing view, since initWidget only runs when the view is
    // first created.
    AndroidView(
        factory = { blazeStoriesWidgetGridView },
        modifier = modifier,
        update = {},
    )
}
