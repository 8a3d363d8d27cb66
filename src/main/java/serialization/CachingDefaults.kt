package serialization

import com.google.gson.Gson

/** Serializes the bridge's payloads. */
object CachingDefaults {
    private val gson = Gson()

    /** Null when the value cannot be serialized. */
    fun toJson(value: Any): String? = try {
        gson.toJson(value)
    } catch (e: Exception) {
        null
    }
}
