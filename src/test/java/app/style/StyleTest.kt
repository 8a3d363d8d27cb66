/*
 * Checks the equality and color of BrushStyle, how StyleLambda picks a result by kind, and what
 * TextMotion prints for known and unknown values.
 */
package app.style

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class StyleTest {
    @Test
    fun brushStyleKeepsOnlyAlphaAndLambdaPicksByKind() {
        val style = BrushStyle(null, 0.5f)
        assertEquals(BrushStyle(null, 0.5f), style)
        // Equality tells 0f from -0f apart, so an alpha that differs only in sign gives a
        // different style.
        assertNotEquals(BrushStyle(null, 0f), BrushStyle(null, -0f))
        assertEquals(app.contract.Colors.unspecified, style.color)
        // Kind 0 yields the alpha, while kind 1 yields the style itself.
        assertEquals(0.5f, StyleLambda(style, 0)())
        assertEquals(style, StyleLambda(style, 1)())
    }

    @Test
    fun textMotionNamesOnlyTheTwoKnownValues() {
        assertEquals("TextMotion.Static", TextMotion(2, false).toString())
        assertEquals("TextMotion.Animated", TextMotion.Animated.toString())
        // 2 prints as Static, but 1 is neither known value, so it prints "Invalid".
        assertEquals("Invalid", TextMotion(1, false).toString())
    }
}
