package json

/** A payload that serializes itself to a JSON string for JS. */
interface JsonSerializable {
    fun toJsonString(): String?
}
