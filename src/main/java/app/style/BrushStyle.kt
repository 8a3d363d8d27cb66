package app.style

import app.contract.ColorFilter
import app.contract.Colors
import app.contract.ShaderBrush

/**
 * Only alpha is kept from the constructor; the brush argument is discarded, so color and filter
 * are fixed values.
 */
class BrushStyle(value: ShaderBrush?, override val alpha: Float) : Brush {
    override val color: Long
        get() = Colors.unspecified
    override val colorFilter: ColorFilter?
        get() = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BrushStyle) return false
        // Compared with compareTo, so NaN equals NaN and 0.0 differs from -0.0.
        return alpha.compareTo(other.alpha) == 0
    }

    // The brush value is not kept, so only alpha contributes to the hash.
    override fun hashCode(): Int = alpha.hashCode()

    override fun toString(): String = "BrushStyle(value=null, alpha=$alpha)"
}
