/*
 * A frame holding one centred label that fills it. The text, colour, size, font and start-icon
 * setters pass straight to that label, while the background setters style the frame itself.
 */
package com.ixsafen.blazesdk.custom_views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import typefaceutils.setTypefaceFromResource

/**
 * A button card with a text label and an optional icon drawn at the label's start.
 */
class BlazeTextWithIconButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val label = TextView(context).also {
        it.gravity = Gravity.CENTER
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * After setRadius the background is a GradientDrawable, and the colour goes onto it so the
     * rounded corners stay. Otherwise a plain colour background replaces whatever was there.
     */
    fun setCardBackgroundColor(color: Int) {
        (background as? GradientDrawable)?.setColor(color) ?: setBackgroundColor(color)
    }

    fun setTextColor(color: Int) = label.setTextColor(color)

    /**
     * Tints the icon set by setDrawableStart.
     */
    fun setDrawableStartTintColor(color: Int) {
        label.compoundDrawableTintList = ColorStateList.valueOf(color)
    }

    fun setText(text: CharSequence?) {
        label.text = text
    }

    fun setTextSize(size: Float) {
        label.textSize = size
    }

    fun setTypefaceFromResource(fontResId: Int?) = label.setTypefaceFromResource(fontResId)

    /** Rounds the button's corners by [radius] px. */
    fun setRadius(radius: Int) {
        // Builds a fresh rounded drawable that keeps the current colour: a ColorDrawable's colour,
        // a GradientDrawable's default colour, or 0 (transparent). For example,
        // setCardBackgroundColor(red) then setRadius(8) gives a rounded red card, and calling them
        // in the reverse order gives the same result.
        background = GradientDrawable().apply {
            cornerRadius = radius.toFloat()
            setColor((background as? ColorDrawable)?.color ?: (background as? GradientDrawable)?.color?.defaultColor ?: 0)
        }
    }

    fun setDrawableStart(iconResId: Int) {
        // The icon sits at the start side, sized to its intrinsic bounds. The zeros leave the
        // other sides empty.
        label.setCompoundDrawablesRelativeWithIntrinsicBounds(iconResId, 0, 0, 0)
    }
}
