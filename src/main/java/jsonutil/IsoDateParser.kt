package jsonutil

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Reads ISO-8601 times with milliseconds and a zone ("Z" or an offset); anything else is an IllegalArgumentException. */
object IsoDateParser {
    @JvmStatic
    fun parse(text: String): Date {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        val position = ParsePosition(0)
        val date = format.parse(text, position)
        require(date != null && position.index == text.length) { "not an ISO-8601 date: $text" }
        return date
    }
}
