// Stands in for a renamed per-thread date format holder: each thread gets its own ISO-8601 format.
package dateformat

import java.text.SimpleDateFormat
import java.util.Locale

class DateFormatThreadLocal<T>(val kind: Int) : ThreadLocal<T>() {
    @Suppress("UNCHECKED_CAST")
    override fun initialValue(): T = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US) as T
}
