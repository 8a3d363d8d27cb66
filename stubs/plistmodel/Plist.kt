// Stands in for simple-plist's model (renamed): a dictionary of properties and a typed number.
package plistmodel

class PlistDictionary(private val properties: Map<String, Any>) {
    fun lookup(key: String): Any? = properties[key]
}

/** type: 0 integer, 1 real, 2 boolean. */
class PlistNumber(val type: Int, val longValue: Long, val doubleValue: Double) {
    fun booleanValue(): Boolean = longValue != 0L
}
