/*
 * Checks the shared Gson setup used for bridge JSON. Enums implementing BlazeEnumMapper are read
 * and written by rawValue, and Int fields accept fractional numbers by rounding them. Numbers
 * inside untyped maps come back as Int when whole, with the exception shown for 3e10.
 */
package app.json

import com.google.gson.JsonParseException
import com.ixsafen.rtnblazesdk.customization.BlazeEnumMapper
import com.ixsafen.rtnblazesdk.utils.parsing.JsonUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

class JsonTest {
    enum class Shape(override val rawValue: String) : BlazeEnumMapper<String> {
        ROUND("round"), SQUARE("square"),
    }

    data class Item(val shape: Shape?, val count: Int?, val extra: Map<String, Any>?)

    private val gson = JsonUtils.getGson()

    @Test
    fun bridgeJsonReadsEnumsByRawValueRoundsIntsAndKeepsWholeNumbersWhole() {
        val item = gson.fromJson("""{"shape":"square","count":2.5,"extra":{"a":3.0,"b":3.5,"c":3e10}}""", Item::class.java)
        assertEquals(Shape.SQUARE, item.shape)
        /**
         * 2.5 becomes 3 and -2.5 becomes -2, so halves round upward, toward positive infinity.
         */
        assertEquals(3, item.count)
        /**
         * 3.0 comes back as Int 3 and 3.5 stays a Double, but 3e10 stays a Double even though it
         * is whole.
         */
        assertEquals(mapOf("a" to 3, "b" to 3.5, "c" to 3.0E10), item.extra)
        assertEquals(-2, gson.fromJson("-2.5", Int::class.java))
        assertNull(gson.fromJson("""{"shape":null}""", Item::class.java).shape)
        assertEquals("\"round\"", gson.toJson(Shape.ROUND))
    }

    @Test
    fun unknownEnumValuesFail() {
        // Only rawValue is matched, so the constant's name "SQUARE" does not match its raw value
        // "square" and fails with the message below.
        val error = assertThrows(JsonParseException::class.java) { gson.fromJson("\"SQUARE\"", Shape::class.java) }
        assertEquals("Error during deserialization: No matching enum constant found for value: SQUARE", error.message)
    }
}
