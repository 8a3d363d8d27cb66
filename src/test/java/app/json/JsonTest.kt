package app.json

import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.ixsafen.rtnblazesdk.customization.BlazeEnumMapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

class JsonTest {
    enum class Shape(override val rawValue: String) : BlazeEnumMapper<String> {
        ROUND("round"), SQUARE("square"),
    }

    @Suppress("UNCHECKED_CAST")
    private val gson = GsonBuilder()
        .registerTypeAdapter(Shape::class.java, FlexibleTypeAdapter(Shape::class.java) as TypeAdapter<Shape>)
        .setObjectToNumberStrategy(LenientNumberStrategy)
        .create()

    @Test
    fun enumsTravelAsRawValuesAndUnknownNamesFail() {
        assertEquals(Shape.SQUARE, gson.fromJson("\"square\"", Shape::class.java))
        assertEquals("\"round\"", gson.toJson(Shape.ROUND))
        assertNull(gson.fromJson("null", Shape::class.java))
        val error = assertThrows(JsonParseException::class.java) { gson.fromJson("\"SQUARE\"", Shape::class.java) }
        assertEquals("Error during deserialization: No matching enum constant found for value: SQUARE", error.message)
    }

    @Test
    fun numbersInUntypedJsonAreWholeIntsWhereTheyCanBe() {
        val values = gson.fromJson("[3.0, 3.5, 3e10, -2]", List::class.java)
        assertEquals(listOf(3, 3.5, 3.0E10, -2), values)
    }

    @Test
    fun roundingAdapterRoundsEveryNumberAndPassesTheRestOn() {
        val adapter = FlexibleTypeAdapter(com.google.gson.Gson().getAdapter(Any::class.java))
        assertEquals(3, adapter.fromJson("2.5"))
        assertEquals(-2, adapter.fromJson("-2.5"))
        assertEquals("x", adapter.fromJson("\"x\""))
    }
}
