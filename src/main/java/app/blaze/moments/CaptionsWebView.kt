package app.blaze.moments

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/** The web view a moments page draws its captions in; the page script moves them with the playback time. */
class CaptionsWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    /** Whether the user has captions on. */
    var captionsEnabled: Boolean = false

    /** Whether the captions have been faded in since they were last hidden. */
    var captionsShown: Boolean = false

    fun hide() {
        visibility = GONE
        captionsShown = false
    }
}
