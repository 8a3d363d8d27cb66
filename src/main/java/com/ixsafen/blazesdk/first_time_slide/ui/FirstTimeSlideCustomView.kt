package com.ixsafen.blazesdk.first_time_slide.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.widget.ActionDispatcher
import databinding.FirstTimeSlideBinding

/** A FirstTimeSlide view; its views are inflated into it when first read. */
class FirstTimeSlideCustomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val binding: FirstTimeSlideBinding by lazy { ActionDispatcher(context, this, 18).invoke() as FirstTimeSlideBinding }
}
