package com.ixsafen.blazesdk.custom_views

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.widget.TextView

/** Body text view; spans in its text report link clicks through [onSpanClicked]. */
open class BlazeExpandableAndScrollableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : TextView(context, attrs) {
    var onSpanClicked: ((String) -> Unit)? = null

    /** What the text belongs to. */
    var expandable: Any? = null

    var spannedText: CharSequence = ""

    /** Shows [spannedText] with its links tappable. */
    fun refresh() {
        text = spannedText
        movementMethod = LinkMovementMethod.getInstance()
    }
}
