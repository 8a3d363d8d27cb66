/*
 * A clickable span that passes its text to the view's click callback and draws without an
 * underline.
 */
package spans

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.ixsafen.blazesdk.custom_views.BlazeExpandableAndScrollableTextView

class ExpandLinkSpan(
    val view: BlazeExpandableAndScrollableTextView,
    val text: String?,
) : ClickableSpan() {
    override fun onClick(widget: View) {
        // When the view has no callback set, the call is skipped and text is not read.
        view.onSpanClicked?.invoke(text!!)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
