package util

import java.util.Collections

object ErrorTextFormatter {
    /** An immutable map of the one entry. */
    @JvmStatic
    fun <K, V> singletonMap(key: K, value: V): Map<K, V> = Collections.singletonMap(key, value)
}
