// Stands in for Compose's default draw density (renamed): density 1, font scale 1.
package drawing

import app.density.Density
import app.density.PackedUnit
import packing.TextUnits

object DrawDefaults {
    @JvmField
    val density: Density = object : Density {
        override val density = 1f
        override val fontScale = 1f
        override fun toSp(value: Float): Long = TextUnits.pack(0x100000000L, value / fontScale)
        override fun toPx(value: Long): Float = PackedUnit.getValue(value) * fontScale * density
    }
}
