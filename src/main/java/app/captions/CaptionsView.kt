package app.captions

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * A transparent web view that draws a page's captions over the video. It loads the captions page,
 * then tells [loadAndInitialize]'s listener so the page's captions file can be handed to it.
 */
@SuppressLint("SetJavaScriptEnabled")
class CaptionsView(context: Context) : WebView(context) {
    /** Whether the user has captions switched on for this view. */
    var captionsEnabled = true

    /** Whether the captions have been faded in since they were last hidden. */
    var captionsShown = false

    val visible: Boolean get() = visibility == View.VISIBLE

    fun setup() {
        settings.javaScriptEnabled = true
        setBackgroundColor(Color.TRANSPARENT)
        visibility = View.INVISIBLE
    }

    fun loadAndInitialize(captionsInteractionListener: () -> Unit) {
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                captionsInteractionListener()
            }
        }
        loadUrl(PAGE_URL)
    }

    fun showCaptions() {
        visibility = View.VISIBLE
    }

    fun hideCaptions() {
        visibility = View.INVISIBLE
    }

    fun hide() {
        hideCaptions()
        captionsShown = false
    }

    private companion object {
        const val PAGE_URL = "file:///android_asset/blaze_captions.html"
    }
}
