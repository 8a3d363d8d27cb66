/*
 * Configures the grid variant of the shared story widget, reporting the GRID type and giving the
 * base class a GridLayoutManager and a GridSpacingDecoration, each built once on first access.
 */
package com.ixsafen.blazesdk.features.stories.widgets.grid

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.Keep
import androidx.recyclerview.widget.GridLayoutManager
import app.decoration.GridSpacingDecoration
import factory.WidgetLazyFactory
import com.ixsafen.blazesdk.analytics.enums.WidgetType
import com.ixsafen.blazesdk.features.stories.widgets.base.BlazeBaseStoryWidget
import kotlin.jvm.JvmOverloads

/**
 * View for Stories Widget in Grid view.
 */
public class BlazeStoriesWidgetGridView
    /**
     * JvmOverloads emits the shorter constructors, including the Context plus AttributeSet one
     * used for XML inflation.
     */
    @JvmOverloads
    @Keep
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = DEFAULT_VALUE,
        defStyleRes: Int = DEFAULT_VALUE,
    ) : BlazeBaseStoryWidget(context, attrs, defStyleAttr, defStyleRes) {
        override val widgetType: WidgetType = WidgetType.GRID

        // WidgetLazyFactory serves as the lazy initializer, so it runs only on first read and its
        // result is cached.
        override val widgetLayoutManager: GridLayoutManager by lazy(
            WidgetLazyFactory(
                context,
                this,
            ),
        )

        override val itemDecoration: GridSpacingDecoration by lazy(
            WidgetLazyFactory(
                this,
            ),
        )

        internal companion object {
            // Zero as a style value means no default style is applied.
            const val DEFAULT_VALUE = 0
        }
    }
