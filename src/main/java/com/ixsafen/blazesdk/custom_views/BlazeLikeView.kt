/*
 * Shows a like icon above a count text in a vertical layout. Both views are built in code and
 * reached through binding, where callers set them.
 */
package com.ixsafen.blazesdk.custom_views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixsafen.blazesdk.R

/** A like button with the like count under it. */
class BlazeLikeView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * JvmField lets Java read the two views as plain fields.
     */
    class Binding(@JvmField val blazeLikeButton: ImageView, @JvmField val blazeLikesCount: TextView)

    val binding = Binding(
        ImageView(context).apply { setImageResource(R.drawable.blaze_moments_icon) },
        TextView(context),
    )

    /**
     * Adding in this order puts the button above the count.
     */
    init {
        orientation = VERTICAL
        addView(binding.blazeLikeButton)
        addView(binding.blazeLikesCount)
    }
}
