/*
 * Implements Density through a UnitConverter: toSp converts the float and packs it with the Sp
 * type tag, while toPx accepts only Sp-tagged values, unpacking and converting them back.
 */
package app.density

import packing.TextUnits
import units.UnitConverter

data class DensityWithConverter(
    override val density: Float,
    override val fontScale: Float,
    val converter: UnitConverter
) : Density {
    // 4294967296L is the packed Sp unit type.
    override fun toSp(value: Float): Long = TextUnits.pack(4294967296L, converter.convertToSp(value))
    override fun toPx(value: Long): Float = when {
        UnitType.matches(PackedUnit.getType(value), 4294967296L) -> converter.convertFromSp(PackedUnit.getValue(value))
        else -> error("Only Sp can convert to Px")
    }
}
