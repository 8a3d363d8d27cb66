package app.interactions

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import org.json.JSONObject

/** What the page of an interaction asks of the player. */
interface InteractionCallbacks {
    fun onPrevious()
    fun onNext()
    fun onPause()
    fun onResume()
    fun onNextPlaylist()
    fun onPreviousPlaylist()
    fun onAppContextChanged(appContext: Map<String, Any>)
    fun onInteractionResponse(response: String)
    fun onInteractionViewed()
}

/**
 * A web view that shows an interaction's page. Once the page loads it is handed the interaction's
 * id, data, design overrides and the user's earlier answer; the page's calls come back on the main
 * thread to the callbacks.
 */
@SuppressLint("SetJavaScriptEnabled")
class InteractionView(context: Context) : WebView(context) {
    var callbacks: InteractionCallbacks? = null
        private set

    /** Told of the data the page sends, as names to values. */
    var listener: DataListener? = null

    fun interface DataListener {
        fun onData(data: Map<String, String>)
    }

    private val main = Handler(Looper.getMainLooper())

    fun loadInteraction(
        interactionId: String,
        htmlUrl: String,
        initData: String,
        designOverrides: String,
        userAnswer: String?,
        callbacks: InteractionCallbacks,
    ) {
        this.callbacks = callbacks
        settings.javaScriptEnabled = true
        removeJavascriptInterface(BRIDGE)
        addJavascriptInterface(Bridge(), BRIDGE)
        val init = JSONObject()
            .put("id", interactionId)
            .put("initData", initData)
            .put("designOverrides", designOverrides)
            .put("userAnswer", userAnswer ?: JSONObject.NULL)
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                view.evaluateJavascript("javascript:initInteraction($init)", null)
            }
        }
        loadUrl(htmlUrl)
    }

    private inner class Bridge {
        private fun post(action: InteractionCallbacks.() -> Unit) {
            main.post { callbacks?.action() }
        }

        @JavascriptInterface fun previous() = post { onPrevious() }
        @JavascriptInterface fun next() = post { onNext() }
        @JavascriptInterface fun pause() = post { onPause() }
        @JavascriptInterface fun resume() = post { onResume() }
        @JavascriptInterface fun nextPlaylist() = post { onNextPlaylist() }
        @JavascriptInterface fun previousPlaylist() = post { onPreviousPlaylist() }
        @JavascriptInterface fun response(value: String) = post { onInteractionResponse(value) }
        @JavascriptInterface fun viewed() = post { onInteractionViewed() }

        @JavascriptInterface
        fun appContext(json: String) {
            val obj = JSONObject(json)
            val map = obj.keys().asSequence().associateWith { obj.get(it) }
            post { onAppContextChanged(map) }
        }
    }

    private companion object {
        const val BRIDGE = "BlazeInteraction"
    }
}
