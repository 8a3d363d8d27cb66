/*
 * Configures the row variant of the shared story widget, reporting the ROW type and giving the
 * base class a LinearLayoutManager and an EdgeSpacingDecoration, each built once on first access.
 */
package com.ixsafen.blazesdk.features.stories.widgets.row

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import app.decoration.EdgeSpacingDecoration
import functions.ConstantFunction
import com.ixsafen.blazesdk.analytics.enums.WidgetType
import com.ixsafen.blazesdk.features.stories.widgets.base.BlazeBaseStoryWidget
import kotlin.jvm.JvmOverloads

/**
 * View for Stories Widget in Row view.
 */
public class BlazeStoriesWidgetRowView
    @JvmOverloads
    @Keep
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = DEFAULT_VALUE,
        defStyleRes: Int = DEFAULT_VALUE,
    ) : BlazeBaseStoryWidget(context, attrs, defStyleAttr, defStyleRes) {
        override val widgetType: WidgetType = WidgetType.ROW

        // ConstantFunction serves as the lazy initializer, so it runs only on first read and its
        // result is kept.
        override val widgetLayoutManager: LinearLayoutManager by lazy(
            ConstantFunction(
                context,
                8,
            ),
        )

        // Reads widgetLayout only on first access, so reassigning widgetLayout afterwards does not
        // rebuild this decoration.
        override val itemDecoration: EdgeSpacingDecoration by lazy { EdgeSpacingDecoration(widgetLayout) }

        internal companion object {
            const val DEFAULT_VALUE = 0
        }
    }
