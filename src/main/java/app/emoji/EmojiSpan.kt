package app.emoji

import android.text.style.ReplacementSpan

/** The span that draws one emoji over its code points in a text. */
abstract class EmojiSpan(val rasterizer: EmojiRasterizer) : ReplacementSpan()
