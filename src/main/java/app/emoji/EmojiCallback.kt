package app.emoji

/** Receives each emoji found in a text; returning false stops the scan. */
interface EmojiCallback {
    fun handleEmoji(text: CharSequence, start: Int, end: Int, rasterizer: EmojiRasterizer): Boolean

    fun getResult(): Any?
}
