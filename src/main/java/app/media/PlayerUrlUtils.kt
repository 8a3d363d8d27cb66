package app.media

import app.stories.model.Playable
import java.net.URLEncoder

/** Links into the player's content. */
object PlayerUrlUtils {
    /**
     * The share link of a page: its own link when it has one, else [baseUrl] signed with [token].
     * A base with a missing part gives no link.
     */
    fun buildCaptionsUrl(token: String?, playable: Playable, baseUrl: String): String {
        playable.shareUrl?.let { return it }
        if (baseUrl.split('/').any { it == "null" }) return ""
        return if (token.isNullOrBlank()) baseUrl else baseUrl + "?token=" + URLEncoder.encode(token, "UTF-8")
    }
}
