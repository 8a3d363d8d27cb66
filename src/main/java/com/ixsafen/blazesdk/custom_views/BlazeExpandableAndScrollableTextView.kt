package com.ixsafen.blazesdk.custom_views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/** Body text view; spans in its text report link clicks through [onSpanClicked]. */
open class BlazeExpandableAndScrollableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : TextView(context, attrs) {
    var onSpanClicked: ((String) -> Unit)? = null
}
