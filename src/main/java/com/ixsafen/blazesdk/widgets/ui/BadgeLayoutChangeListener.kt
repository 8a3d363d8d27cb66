/*
 * Styles a widget item's badge once its size is known: after the first layout it unregisters
 * itself, works out a corner radius and sets a rounded, stroked rectangle as the badge container
 * background. It then loads a background image into the badge image view, clipped to the same
 * radius, and shows that view only when a URL or resource id is styled. The listener must be
 * attached before layout, since the ratio-based radius reads the laid-out width and height.
 */
package com.ixsafen.blazesdk.widgets.ui

import android.graphics.drawable.GradientDrawable
import android.view.View
import binding.WidgetItemViews
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemBadgeStateStyle
import resources.CachingDefaults
import transformations.CornerRadiusTransformation
import utils.hide
import utils.loadAndCacheImage
import utils.show

internal class BadgeLayoutChangeListener(
    private val style: BlazeWidgetItemBadgeStateStyle,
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
        // The listener removes itself, so it runs once per registration and later size changes
        // keep the first radius.
        v.removeOnLayoutChangeListener(this)

        // A ratio of the shorter side takes precedence over the fixed radius
        val cornerRadius = style.cornerRadiusRatio?.let {
            // For example, ratio 0.5 on a 40x24 view gives 0.5 * 24 = 12 px, which fully rounds
            // the short sides into a pill.
            it * minOf(v.width, v.height)
        } ?: style.cornerRadius.toPx.toFloat()

        val backgroundColor = style.backgroundColor
        val borderColor = style.borderColor
        val borderWidth = style.borderWidth.toPx
        val background = GradientDrawable()
        background.shape = GradientDrawable.RECTANGLE
        // The eight values are x and y radii for the four corners, so every corner gets the same
        // radius.
        background.cornerRadii = FloatArray(8) { cornerRadius }
        background.setColor(backgroundColor)
        background.setStroke(borderWidth, borderColor)
        views.badgeContainer.background = background

        val backgroundImageResId = style.backgroundImageResId
        val backgroundImageUrl = style.backgroundImageUrl
        // Either source is enough to show the image view; with neither it is hidden.
        if (backgroundImageResId != null || backgroundImageUrl != null) {
            val imgView = views.blazeWidgetItemBadgeImage

            imgView.loadAndCacheImage(
                imageUrl = style.backgroundImageUrl,
                placeholderImage = style.backgroundImageResId?.let {
                    // The resource id becomes the placeholder drawable, while the URL is what gets
                    // loaded.
                    CachingDefaults.getDrawable(widget.context, it)
                },
                transformations = listOf(CornerRadiusTransformation(cornerRadius))
            )

            imgView.show()
        } else {
            views.blazeWidgetItemBadgeImage.hide()
        }
    }
}
