package com.ixsafen.blazesdk.features.stories.widgets.compose.row

import androidx.annotation.Keep
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.ixsafen.blazesdk.features.stories.widgets.compose.BlazeComposeWidgetStoriesStateHandler
import com.ixsafen.blazesdk.features.stories.widgets.row.BlazeStoriesWidgetRowView
import kotlin.jvm.JvmOverloads
import modifiers.WidgetLayoutModifier

/**
 * Companion widget view for Jetpack Compose.
 *
 * This composable function renders a [BlazeStoriesWidgetRowView] within a Compose hierarchy
 * by wrapping the underlying View inside an [AndroidView].
 *
 * @param modifier Modifier to be applied to the widget container.
 * @param widgetStoriesStateHandler Companion state holder and initializer for the Widget.
 * @param matchModifierSizeOnWidgetView Whether to apply given modifier sizes to the widget.
 */
@Keep
@Composable
@JvmOverloads
fun BlazeComposeStoriesWidgetRowView(
    modifier: Modifier,
    widgetStoriesStateHandler: BlazeComposeWidgetStoriesStateHandler,
    matchModifierSizeOnWidgetView: Boolean = false,
) {
    // Public entry point. It forwards to the internal composable, which adds the optional
    // size-matching modifier.
    BlazeStoriesWidgetRowAndroidView(modifier, widgetStoriesStateHandler, matchModifierSizeOnWidgetView)
}

@Composable
internal fun BlazeStoriesWidgetRowAndroidView(
    modifier: Modifier,
    widgetStoriesStateHandler: BlazeComposeWidgetStoriesStateHandler,
    matchModifierSizeOnWidgetView: Boolean,
) {
    // The view is reused from the state handler so it survives recomposition with its state
    // intact. A stored view of a different widget type, such as a grid, is discarded and a new row
    // view is created.
    val blazeStoriesWidgetRowView =
        widgetStoriesStateHandler.widgetNativeView as? BlazeStoriesWidgetRowView
            ?: BlazeStoriesWidgetRowView(LocalContext.current).apply {
                widgetStoriesStateHandler.widgetNativeView = this
                initWidget(
                    widgetLayout = widgetStoriesStateHandler.widgetLayout,
                    playerStyle = widgetStoriesStateHandler.playerStyle,
                    dataSourceType = widgetStoriesStateHandler.dataSourceType,
                    cachingLevel = widgetStoriesStateHandler.cachingLevel,
                    widgetId = widgetStoriesStateHandler.widgetId,
                    widgetRemoteId = widgetStoriesStateHandler.widgetRemoteId,
                    widgetDelegate = widgetStoriesStateHandler.widgetDelegate,
                    shouldOrderWidgetByReadStatus =
                    widgetStoriesStateHandler.shouldOrderWidgetByReadStatus,
                    itemsStyleOverride = widgetStoriesStateHandler.perItemStyleOverrides,
                    onWidgetItemClickHandler = widgetStoriesStateHandler.onWidgetItemClickHandler,
                )
            }

    // Attaches the widget and its layout to the modifier when requested
    val widgetModifier =
        if (matchModifierSizeOnWidgetView) {
            // The extra modifier is chained after the caller's modifier and is given both the
            // layout and the view instance. Without the flag, only the caller's modifier is used.
            modifier.then(
                WidgetLayoutModifier(widgetStoriesStateHandler.widgetLayout, blazeStoriesWidgetRowView),
            )
        } else {
            modifier
        }

    // The update block is empty, so the handler's configuration is read only once, when the view
    // is created. Changing the handler's settings afterwards has no effect on an existing view.
    AndroidView(factory = { blazeStoriesWidgetRowView }, modifier = widgetModifier, update = {})
}
