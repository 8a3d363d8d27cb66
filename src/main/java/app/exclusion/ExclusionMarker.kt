package app.exclusion

import app.emoji.EmojiCallback
import app.emoji.EmojiRasterizer

/** Marks the emoji that spans the whole of [exclusion] as excluded (cacheFlags bit 4) and stops there. */
class ExclusionMarker(private val exclusion: String) : EmojiCallback {
    override fun handleEmoji(text: CharSequence, start: Int, end: Int, rasterizer: EmojiRasterizer): Boolean {
        if (start == 0 && end == exclusion.length) {
            rasterizer.cacheFlags = rasterizer.cacheFlags or 4
            return false
        }
        return true
    }

    override fun getResult(): Any = this
}
