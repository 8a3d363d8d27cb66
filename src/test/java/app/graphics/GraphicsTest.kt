/*
 * Checks TransformCache. It fills its matrix through the given callback only when dirty and
 * returns the same array until invalidate(). The inverse is cached the same way, and that includes
 * a failed inversion.
 */
package app.graphics

import android.graphics.Matrix
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GraphicsTest {
    @Test
    fun layerMatrixIsCachedUntilInvalidated() {
        var scale = 2f
        var calls = 0
        // Scale 2 then translate 10 put 2 at index 0 and 10 at index 12. The inverse therefore
        // scales by 0.5 and translates by -10 × 0.5 = -5.
        val cache = TransformCache({ _: Any?, m: Matrix -> calls++; m.setScale(scale, scale); m.postTranslate(10f, 0f) })
        val matrix = cache.getMatrix(null)
        assertEquals(2f, matrix[0], 0f)
        assertEquals(10f, matrix[12], 0f)
        assertSame(matrix, cache.getMatrix(null))
        assertEquals(1, calls)

        val inverse = cache.getInverseMatrix(null)!!
        assertEquals(0.5f, inverse[0], 1e-6f)
        assertEquals(-5f, inverse[12], 1e-6f)

        scale = 4f
        cache.invalidate()
        assertEquals(4f, cache.getMatrix(null)[5], 0f)
        assertEquals(2, calls)
    }

    @Test
    fun singularMatrixHasNoInverseUntilInvalidated() {
        var scale = 0f
        val cache = TransformCache({ _: Any?, m: Matrix -> m.setScale(scale, scale) })
        assertNull(cache.getInverseMatrix(null))
        scale = 1f
        // Changing scale alone changes nothing, because the singular result stays cached. After
        // invalidate, scale 1 gives the identity, which is its own inverse.
        assertNull(cache.getInverseMatrix(null))
        cache.invalidate()
        assertArrayEquals(cache.getMatrix(null), cache.getInverseMatrix(null), 0f)
    }
}
