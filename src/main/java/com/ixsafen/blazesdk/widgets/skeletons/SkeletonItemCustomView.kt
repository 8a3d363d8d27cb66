package com.ixsafen.blazesdk.widgets.skeletons

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.widget.ActionDispatcher
import databinding.SkeletonItemBinding

/** A SkeletonItem view; its views are inflated into it when first read. */
class SkeletonItemCustomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val binding: SkeletonItemBinding by lazy { ActionDispatcher(context, this, 20).invoke() as SkeletonItemBinding }
}
