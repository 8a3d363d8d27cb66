package app.colors

import android.graphics.Color

/** The colour a hex string names; [fallback] when the string is missing, null when it is malformed. */
fun parseColorWithFallback(fallback: Int, hex: String?): Int? {
    if (hex.isNullOrBlank()) return fallback
    return try {
        Color.parseColor(if (hex.startsWith("#")) hex else "#$hex")
    } catch (e: IllegalArgumentException) {
        null
    }
}
