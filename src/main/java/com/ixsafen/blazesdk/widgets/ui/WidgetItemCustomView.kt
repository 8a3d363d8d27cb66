/*
 * Draws one widget item from its layout's item style: initVariables keeps the item, layout and
 * draw callback, styles the card, loads the thumbnail and places each element with FrameLayout
 * gravity. onMeasure sizes the item from the parent's fixed side, the image's styled size or the
 * item ratio, and onLayout reports the first non-zero size once per bind. The duration, badge and
 * status indicator only show when their style and state say so, and only then get a layout-change
 * listener and a fresh layout pass. Only the unread states of the text and element styles are
 * applied.
 */
package com.ixsafen.blazesdk.widgets.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.view.WeakViewRef
import binding.WidgetItemViews
import com.ixsafen.blazesdk.features.videos.models.ui.VideoModel
import com.ixsafen.blazesdk.style.shared.models.BlazeDp
import com.ixsafen.blazesdk.style.shared.models.BlazeInsets
import com.ixsafen.blazesdk.style.shared.models.BlazeObjectPositioning
import com.ixsafen.blazesdk.style.shared.models.BlazeObjectXPosition
import com.ixsafen.blazesdk.style.shared.models.BlazeObjectYPosition
import com.ixsafen.blazesdk.style.widgets.BlazeViewType
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemBadgeStateStyle
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemDurationElementStateStyle
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemStatusIndicatorStateStyle
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemTextStyle
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout
import transformations.CornerRadiusTransformation
import utils.loadAndCacheImage
import widget.models.Widgetable
import kotlin.math.roundToInt

/**
 * One item of a content widget: the item's thumbnail, title, duration, badge and status indicator
 * as its layout's item style places them. Each element style is applied after the element's next
 * layout, when its real size is known for ratio-based corners.
 */
class WidgetItemCustomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    val views: WidgetItemViews = WidgetItemViews.inflate(LayoutInflater.from(context), this, true)
    var item: Widgetable? = null
        private set
    var itemLayout: BlazeWidgetLayout? = null
        private set
    private var containerSizeProvider: WeakViewRef? = null
    private var onWidgetDrew: ((Int, Int, Float, Int, Int) -> Unit)? = null
    /**
     * Cleared by each initVariables and set by the first layout with a size, so a rebound view
     * reports its size again, but only once per bind.
     */
    private var drew = false

    /** The width over the height the item is drawn at: the layout's item ratio, or its image's, or square. */
    private val ratio: Float get() = itemLayout?.let { it.itemRatio ?: it.widgetItemStyle.image.ratio } ?: 1f

    /**
     * Shows [item] in the style of [layout]; once laid out, [onWidgetDrew] hears the item's width,
     * height and ratio and the container's width and height.
     */
    fun initVariables(
        containerSizeProvider: WeakViewRef,
        item: Widgetable,
        viewType: BlazeViewType,
        layout: BlazeWidgetLayout,
        onWidgetDrew: (viewh: Int, vieww: Int, reqh: Float, reqw: Int, displayPosition: Int) -> Unit,
        accessibilityIdentifier: String,
    ) {
        this.containerSizeProvider = containerSizeProvider
        this.item = item
        this.itemLayout = layout
        this.onWidgetDrew = onWidgetDrew
        // Must be reset before requestLayout below, or a reused view that already drew would skip
        // reporting the new item.
        drew = false
        contentDescription = accessibilityIdentifier
        val style = layout.widgetItemStyle
        // Style insets are in dp; toPx turns each into pixels before they reach the view.
        setPadding(style.padding.start.toPx, style.padding.top.toPx, style.padding.end.toPx, style.padding.bottom.toPx)
        background = GradientDrawable().apply {
            setColor(style.backgroundColor)
            cornerRadius = style.cornerRadius.toPx.toFloat()
        }
        val image = style.image
        place(views.blazeWidgetItemImage, null, image.margins)
        // The thumbnail's own corner radius is applied to the bitmap, apart from the card
        // background's radius set above.
        views.blazeWidgetItemImage.loadAndCacheImage(item.thumbnail, transformations = listOf(CornerRadiusTransformation(image.cornerRadius.toPx.toFloat())))

        val title = style.title
        views.blazeWidgetItemTitle.text = item.title
        // Hidden when the style hides titles or the item has no title, so an empty title takes no
        // space.
        views.blazeWidgetItemTitle.showIf(title.isVisible && !item.title.isNullOrEmpty())
        applyText(views.blazeWidgetItemTitle, title.unreadState)
        place(views.blazeWidgetItemTitle, title.position, title.margins)

        // Only video items carry a duration; for any other item it is null, which clears the text
        // and hides the container below.
        val duration = (item as? VideoModel)?.duration?.toInt()
        // Seconds become m:ss without an hour field: 125 gives "2:05" and 3725 gives "62:05".
        views.blazeWidgetItemDurationText.text = duration?.let { "%d:%02d".format(it / 60, it % 60) }
        val durationStyle = style.duration
        place(views.durationContainer, durationStyle.position, durationStyle.margins, durationStyle.padding)
        views.durationContainer.showIf(durationStyle.isVisible && duration != null)
        // The style listener is attached only to a shown container, so hidden elements get none.
        if (durationStyle.isVisible && duration != null) applyDurationStyle(durationStyle.unreadState)

        val badge = style.badge
        val badgeState = badge.unreadState
        views.blazeWidgetItemBadgeText.text = badgeState.text
        applyText(views.blazeWidgetItemBadgeText, badgeState.textStyle)
        place(views.badgeContainer, badge.position, badge.margins, badge.padding)
        // A state width or height fixes that side of the badge; a missing one lets it wrap its
        // text.
        views.badgeContainer.layoutParams = views.badgeContainer.layoutParams.apply {
            width = badgeState.width?.toPx ?: LayoutParams.WRAP_CONTENT
            height = badgeState.height?.toPx ?: LayoutParams.WRAP_CONTENT
        }
        views.badgeContainer.showIf(badge.isVisible && badgeState.isVisible)
        // Both the badge and its unread state must be visible for the badge to show and be styled.
        if (badge.isVisible && badgeState.isVisible) applyBadgeStyle(badgeState)

        val indicator = style.statusIndicator
        val indicatorState = indicator.unreadState
        views.blazeWidgetItemIndicatorText.text = indicatorState.text
        applyText(views.blazeWidgetItemIndicatorText, indicatorState.textStyle)
        place(views.indicatorContainer, indicator.position, indicator.margins, indicator.padding)
        views.indicatorContainer.showIf(indicator.isVisible && indicatorState.isVisible)
        if (indicator.isVisible && indicatorState.isVisible) applyStatusIndicatorStyle(indicatorState)
        // Forces a new measure with this layout's ratio and a new layout, which lets onLayout
        // report the size.
        requestLayout()
    }

    /** Stops the animated thumbnail, if one is playing. */
    fun stopAnimatedThumanil() {
        views.blazeWidgetItemImage.clearAnimation()
    }

    /**
     * A side the parent fixes is kept; the other comes from the image's size in the style, or else
     * from the item ratio.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val image = itemLayout?.widgetItemStyle?.image
        // A parent-fixed side wins; otherwise the image's styled size is used even under an
        // AT_MOST limit.
        val fixedWidth = MeasureSpec.getSize(widthMeasureSpec).takeIf { MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY } ?: image?.width?.toPx
        val fixedHeight = MeasureSpec.getSize(heightMeasureSpec).takeIf { MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY } ?: image?.height?.toPx
        // With no side fixed the height is 120 dp; at ratio 0.75 that gives a width of round(120
        // dp in px times 0.75).
        val width = fixedWidth ?: ((fixedHeight ?: DEFAULT_HEIGHT) * ratio).roundToInt()
        // Example: a parent-fixed width of 300 at ratio 0.75 with no fixed height gives a height
        // of round(300 / 0.75) = 400.
        val height = fixedHeight ?: (width / ratio).roundToInt()
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }

    /** The first layout with a size reports it. */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Layouts before the view has a size, or after it reported, do nothing.
        if (drew || width == 0 || height == 0) return
        drew = true
        // The container is held weakly; once it is gone its width and height are reported as 0.
        val container = containerSizeProvider?.containerRef?.get()
        // Arguments go in this order: this view's width, its height, the ratio, then the
        // container's width and height.
        onWidgetDrew?.invoke(width, height, ratio, container?.width ?: 0, container?.height ?: 0)
    }

    private fun View.showIf(shown: Boolean) {
        visibility = if (shown) VISIBLE else GONE
    }

    private fun applyText(view: TextView, style: BlazeWidgetItemTextStyle) {
        // The typeface and line height change only when the style gives them; the text size is
        // read as sp.
        style.fontResId?.let { view.typeface = resources.getFont(it) }
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.textSize)
        view.letterSpacing = style.letterSpacing
        view.setTextColor(style.textColor)
        style.lineHeight?.let { view.setLineHeight(it.toPx) }
        view.maxLines = style.maxLines
        view.gravity = style.gravity
    }

    /** Puts [view] at [position] (anywhere for null) with [margins] outside and [padding] inside. */
    private fun place(view: View, position: BlazeObjectPositioning?, margins: BlazeInsets, padding: BlazeInsets? = null) {
        // The element must be a direct child of this FrameLayout, since its params are cast to
        // FrameLayout.LayoutParams.
        view.layoutParams = (view.layoutParams as LayoutParams).apply {
            marginStart = margins.start.toPx
            topMargin = margins.top.toPx
            marginEnd = margins.end.toPx
            bottomMargin = margins.bottom.toPx
            // With no position, as for the image, the element keeps its current gravity and only
            // its margins change.
            if (position != null) gravity = when (position.xPosition) {
                // FrameLayout has no anchoring, so every X position that names the start side maps
                // to the item's start edge, and END_TO_START also lands there.
                BlazeObjectXPosition.START, BlazeObjectXPosition.START_TO_START, BlazeObjectXPosition.END_TO_START -> Gravity.START
                BlazeObjectXPosition.END, BlazeObjectXPosition.END_TO_END, BlazeObjectXPosition.START_TO_END -> Gravity.END
                else -> Gravity.CENTER_HORIZONTAL
            } or when (position.yPosition) {
                BlazeObjectYPosition.TOP, BlazeObjectYPosition.TOP_TO_TOP, BlazeObjectYPosition.BOTTOM_TO_TOP -> Gravity.TOP
                // Likewise TOP_TO_BOTTOM pins the element to the item's bottom edge; any Y
                // position not listed is centred vertically.
                BlazeObjectYPosition.BOTTOM, BlazeObjectYPosition.BOTTOM_TO_BOTTOM, BlazeObjectYPosition.TOP_TO_BOTTOM -> Gravity.BOTTOM
                else -> Gravity.CENTER_VERTICAL
            }
        }
        // Padding is set only when given, so the image and title keep their own padding.
        padding?.let { view.setPadding(it.start.toPx, it.top.toPx, it.end.toPx, it.bottom.toPx) }
    }

    fun applyBadgeStyle(style: BlazeWidgetItemBadgeStateStyle) {
        // The listener gets the state style, the views and this item; the requestLayout that
        // follows runs it once the badge has its real size.
        views.badgeContainer.addOnLayoutChangeListener(BadgeLayoutChangeListener(style, views, this))
        views.badgeContainer.requestLayout()
    }

    fun applyDurationStyle(style: BlazeWidgetItemDurationElementStateStyle) {
        // Works as the badge does, with the duration container's real size after the next layout.
        views.durationContainer.addOnLayoutChangeListener(DurationLayoutChangeListener(style, views, this))
        views.durationContainer.requestLayout()
    }

    fun applyStatusIndicatorStyle(style: BlazeWidgetItemStatusIndicatorStateStyle) {
        // Works as the badge does, for the status indicator container.
        views.indicatorContainer.addOnLayoutChangeListener(StatusIndicatorLayoutChangeListener(style, views, this))
        views.indicatorContainer.requestLayout()
    }

    companion object {
        /** The height an item takes when neither its parent nor its style fixes a side. */
        private val DEFAULT_HEIGHT get() = BlazeDp(120).toPx

        /** Inflates an item's views into [view]. */
        @JvmStatic
        fun b(context: Context, view: WidgetItemCustomView): WidgetItemViews = WidgetItemViews.inflate(LayoutInflater.from(context), view, true)
    }
}
