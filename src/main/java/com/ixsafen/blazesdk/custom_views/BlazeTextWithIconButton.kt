package com.ixsafen.blazesdk.custom_views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/**
 * A button card with a text label and an optional icon drawn at the label's start.
 */
class BlazeTextWithIconButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val label = TextView(context).also {
        it.gravity = Gravity.CENTER
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setCardBackgroundColor(color: Int) = setBackgroundColor(color)

    fun setTextColor(color: Int) = label.setTextColor(color)

    fun setDrawableStartTintColor(color: Int) {
        label.compoundDrawableTintList = ColorStateList.valueOf(color)
    }
}
