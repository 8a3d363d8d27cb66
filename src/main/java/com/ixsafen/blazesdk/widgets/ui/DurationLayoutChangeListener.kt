/*
 * Styles a widget item's duration element after its first layout and then unregisters itself. It
 * derives a corner radius from either a ratio of the shorter side or a fixed size in px. It builds
 * a rounded, stroked rectangle as the duration container background. It always hands the duration
 * image view a URL and an optional placeholder, clipped to that radius.
 */
package com.ixsafen.blazesdk.widgets.ui

import android.graphics.drawable.GradientDrawable
import android.view.View
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemDurationElementStateStyle
import transformations.CornerRadiusTransformation
import utils.loadAndCacheImage
import binding.WidgetItemViews
import resources.CachingDefaults

internal class DurationLayoutChangeListener(
    private val style: BlazeWidgetItemDurationElementStateStyle,
    private val views: WidgetItemViews,
    private val widget: WidgetItemCustomView
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Running once per registration means later resizes keep the radius computed here.
        v.removeOnLayoutChangeListener(this)

        // A ratio of the shorter side takes precedence over the fixed radius
        val cornerRadius = style.cornerRadiusRatio?.let {
            // Example: ratio 0.25 on a 60x20 view gives 5 px; without a ratio, the fixed radius is
            // converted to px instead.
            it * minOf(v.width, v.height)
        } ?: style.cornerRadius.toPx.toFloat()
        val backgroundColor = style.backgroundColor
        val borderColor = style.borderColor
        val borderWidth = style.borderWidth.toPx
        val background = GradientDrawable()
        background.shape = GradientDrawable.RECTANGLE
        // Four corners times x and y radii gives eight equal values.
        background.cornerRadii = FloatArray(8) { cornerRadius }
        background.setColor(backgroundColor)
        background.setStroke(borderWidth, borderColor)
        views.durationContainer.background = background

        // Unlike the badge listener, this step has no guard and no show or hide; it is called even
        // when both image sources are null.
        views.blazeWidgetItemDurationImage.loadAndCacheImage(
            imageUrl = style.backgroundImageUrl,
            placeholderImage = style.backgroundImageResId?.let {
                CachingDefaults.getDrawable(widget.context, it)
            },
            transformations = listOf(CornerRadiusTransformation(cornerRadius))
        )
    }
}
