/*
 * Holds what a Compose host needs to build a stories widget, with defaults for the optional
 * settings. The caching level is read from BlazeSDK when the handler is built, read-status
 * ordering is on, and the delegate overrides nothing. Its fields match initWidget's parameters,
 * apart from perItemStyleOverrides, which is named itemsStyleOverride there.
 */
package com.ixsafen.blazesdk.features.stories.widgets.compose

import android.view.View
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.delegates.BlazeWidgetDelegate
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.style.players.stories.BlazeStoryPlayerStyle
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemCustomMapping
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemStyleOverrides
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout

/**
 * Configuration of a stories widget shown from Compose. The native widget view is kept here, so it is
 * built and initialized once and survives recomposition.
 */
class BlazeComposeWidgetStoriesStateHandler(
    val widgetId: String,
    val widgetLayout: BlazeWidgetLayout,
    val playerStyle: BlazeStoryPlayerStyle,
    val dataSourceType: BlazeDataSourceType,
    val widgetRemoteId: String? = null,
    val cachingLevel: BlazeCachingLevel = BlazeSDK.cachingLevel,
    val shouldOrderWidgetByReadStatus: Boolean = true,
    val widgetDelegate: BlazeWidgetDelegate = object : BlazeWidgetDelegate {},
    val perItemStyleOverrides: Map<BlazeWidgetItemCustomMapping, BlazeWidgetItemStyleOverrides>? = null,
    val onWidgetItemClickHandler: ((itemId: String) -> Unit)? = null,
) {
    // Starts null and is set by the code that builds the view; a new handler starts again with no
    // view.
    var widgetNativeView: View? = null
}
