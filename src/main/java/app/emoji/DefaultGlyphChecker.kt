package app.emoji

import android.text.TextPaint

/** Tells whether the system font can already draw a sequence, with a paint of its own. */
class DefaultGlyphChecker {
    val paint = TextPaint().apply { textSize = 10f }

    companion object {
        @JvmField
        val builderCache = ThreadLocal<StringBuilder>()
    }
}
