/*
 * Pairs a mode number with an animated flag, and two instances are equal when both fields match.
 * The companion holds two named instances. Because toString matches them by equality, a separately
 * built TextMotion(1, true) prints as TextMotion.Animated, and any other pair prints Invalid.
 */
package app.style

class TextMotion(
    val mode: Int,
    val animated: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextMotion) return false
        return mode == other.mode &&
                animated == other.animated
    }

    override fun hashCode(): Int {
        var result = mode.hashCode()
        result = 31 * result + animated.hashCode()
        return result
    }

    override fun toString(): String {
        return when (this) {
            Static -> "TextMotion.Static"
            Animated -> "TextMotion.Animated"
            else -> "Invalid"
        }
    }

    companion object {
        val Animated = TextMotion(mode = 1, animated = true)
        val Static = TextMotion(mode = 2, animated = false)
    }
}
