/*
 * Gson number strategy that parses numeric text as a Double and narrows it to an Int when it is
 * whole and within Int range. For example, 3.0 becomes 3, while 3.5 or 1e10 stays a Double;
 * unparsable text becomes an IOException.
 */
package app.json

import com.google.gson.ToNumberStrategy
import com.google.gson.stream.JsonReader
import java.io.IOException

internal object LenientNumberStrategy : ToNumberStrategy {
    override fun readNumber(reader: JsonReader): Number {
        val value = reader.nextString()
        try {
            val doubleValue = value.toDouble()
            return if (doubleValue % 1.0 == 0.0 && doubleValue >= Int.MIN_VALUE && doubleValue <= Int.MAX_VALUE) {
                doubleValue.toInt()
            } else {
                doubleValue
            }
        } catch (e: NumberFormatException) {
            throw IOException("Invalid number: $value", e)
        }
    }
}
