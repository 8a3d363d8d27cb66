/*
 * Checks that DensityWithConverter packs text sizes with PackedUnit and routes sp conversion
 * through the supplied UnitConverter curve.
 */
package app.density

import org.junit.Assert.assertEquals
import org.junit.Test
import units.UnitConverter

class DensityTest {
    // A non-linear curve: sp values above 10 grow at half rate.
    private val curve = object : UnitConverter {
        override fun convertToSp(dp: Float) = if (dp <= 10f) dp else 10f + (dp - 10f) * 2f
        override fun convertFromSp(sp: Float) = if (sp <= 10f) sp else 10f + (sp - 10f) / 2f
    }
    private val density = DensityWithConverter(2f, 1.5f, curve)

    @Test
    fun spFollowsTheFontScaleCurveBothWays() {
        // 14 is above 10, so convertToSp gives 10 + 4·2 = 18. toPx runs convertFromSp: 10 + 8/2 =
        // 14. Neither 2f nor 1.5f changes these results.
        val sp = density.toSp(14f)
        assertEquals(4294967296L, PackedUnit.getType(sp))
        assertEquals(18f, PackedUnit.getValue(sp))
        assertEquals(14f, density.toPx(sp))
    }

    /**
     * toPx accepts only sp-typed packed values, and any other type raises IllegalStateException.
     */
    @Test(expected = IllegalStateException::class)
    fun nonSpUnitCannotConvert() {
        // Unit type 2 is Em.
        density.toPx(packing.TextUnits.pack(8589934592L, 3f))
    }
}
