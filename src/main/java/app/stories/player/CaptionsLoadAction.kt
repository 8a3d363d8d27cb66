package app.stories.player

import androidx.recyclerview.widget.RecyclerView
import app.blaze.moments.MomentsPlayerViewHolder
import app.captions.CaptionsView
import org.json.JSONObject
import app.stories.model.Playable
import app.stories.model.captionsOf

/**
 * Mode 0 expects a StoryPlayerViewHolder with a story page and any other mode a
 * MomentsPlayerViewHolder with a moments page. A mismatched holder or page throws on the cast.
 */
class CaptionsLoadAction(
    val view: CaptionsView,
    val viewId: Int,
    val holder: RecyclerView.ViewHolder,
    val playable: Any?,
    val mode: Int
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                val h = holder as StoryPlayerViewHolder
                val playable = playable as Playable?
                // This drops the load when the view id no longer matches or the holder now shows
                // another playable.
                if (view.id == viewId && playable?.id == h.currentStory?.id && playable != null) {
                    captionsOf(playable)?.url?.let {
                        // The URL is passed to the page as a quoted JavaScript string literal
                        h.htmlView?.evaluateJavascript("javascript:loadCaptions(${JSONObject.quote(it)})", null)
                    }
                }
            }

            else -> {
                val h = holder as MomentsPlayerViewHolder
                val playable = playable as playables.Playable?
                if (view.id == viewId && playable?.id == h.playable?.id && playable != null) {
                    (playable.content as? playables.PlayableContent.Video)?.video?.captionsUrl?.let {
                        h.webView?.evaluateJavascript("javascript:loadCaptions(${JSONObject.quote(it)})", null)
                    }
                }
            }
        }
    }
}
