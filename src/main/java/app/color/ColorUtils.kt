package app.color

import app.queue.ColorParser

/** Colour parsing as the CTA binding reads it. */
object ColorUtils {
    /** A "#RRGGBB" or "#RRGGBBAA" colour as a colour int, or null when it does not parse. */
    fun rgbaToColorInt(rgba: String?): Int? = ColorParser.rgbaToColorInt(rgba)?.toInt()
}
