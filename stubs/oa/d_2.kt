// Stands in for React Native's clickable text span (renamed oa.d_2): keyboard-focus flag b and highlight colour c.
package oa

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

open class d_2 : ClickableSpan() {
    @JvmField var b: Boolean = false
    @JvmField var c: Int = 0

    override fun onClick(widget: View) {
    }

    override fun updateDrawState(ds: TextPaint) {
        if (b) ds.bgColor = c
    }
}
