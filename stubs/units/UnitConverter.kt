// Stands in for Compose's FontScaleConverter (renamed): the font-scale curve between dp and sp.
package units

interface UnitConverter {
    fun convertToSp(dp: Float): Float
    fun convertFromSp(sp: Float): Float
}
