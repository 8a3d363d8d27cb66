/*
 * Checks that MutableCreationExtras stores values per key object, and that its copy constructor
 * takes the source's entries without later writes flowing back. EmptyCreationExtras answers null
 * for every key.
 */
package app.extras

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ExtrasTest {
    private val key = object : ExtrasKey {}
    private val other = object : ExtrasKey {}

    @Test
    fun creationExtrasLookUpByKey() {
        val first = MutableCreationExtras()
        assertNull(first[key])
        first[key] = "factory"
        val copy = MutableCreationExtras(first)
        copy[other] = 3
        assertEquals("factory", copy[key])
        assertEquals(3, copy[other])
        assertNull(first[other])
        assertNull(EmptyCreationExtras[key])
    }
}
