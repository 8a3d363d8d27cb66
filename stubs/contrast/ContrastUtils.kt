// Stands in for AndroidX core's ColorUtils.calculateContrast (renamed): the WCAG contrast ratio of two colours.
package contrast

import android.graphics.Color
import kotlin.math.pow

object ContrastUtils {
    @JvmStatic
    fun contrastRatio(foreground: Int, background: Int): Double {
        val a = luminance(foreground) + 0.05
        val b = luminance(background) + 0.05
        return maxOf(a, b) / minOf(a, b)
    }

    private fun luminance(color: Int): Double {
        fun channel(c: Int): Double = (c / 255.0).let { if (it < 0.03928) it / 12.92 else ((it + 0.055) / 1.055).pow(2.4) }
        return 0.2126 * channel(Color.red(color)) + 0.7152 * channel(Color.green(color)) + 0.0722 * channel(Color.blue(color))
    }
}
