/*
 * Checks small top-level helpers for appending strings, building a map from a pair, mapping an
 * index to a value and naming a state.
 */
package app.support2

import org.junit.Assert.assertEquals
import org.junit.Test

class Support2Test {
    @Test
    fun helpersBuildTextAndMapCodes() {
        assertEquals("ad-5", appendStrings(StringBuilder(), "ad", "-", "5"))
        assertEquals(mapOf("videoId" to "v1"), mapOfPair("videoId", "v1", "metadata"))
        assertEquals(4, indexToValue(3))
        assertEquals("Idle", stateName(5))
        // State 0 has no name and prints as the text "null".
        assertEquals("null", stateName(0))
    }

    @Test(expected = IllegalArgumentException::class)
    fun unknownIndexIsRejected() {
        // Index 9 has no value, so IllegalArgumentException is thrown.
        indexToValue(9)
    }
}
