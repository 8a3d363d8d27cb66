// Stands in for a renamed kotlinx.serialization.json: the served library's JSON tree types and readers.
package ge

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean as kBoolean
import kotlinx.serialization.json.double as kDouble
import kotlinx.serialization.json.jsonArray as kJsonArray
import kotlinx.serialization.json.jsonObject as kJsonObject
import kotlinx.serialization.json.jsonPrimitive as kJsonPrimitive

typealias Json = kotlinx.serialization.json.Json
typealias JsonElement = kotlinx.serialization.json.JsonElement
typealias JsonObject = kotlinx.serialization.json.JsonObject
typealias m_2 = kotlinx.serialization.json.JsonElement

val JsonElement.jsonPrimitive: JsonPrimitive get() = kJsonPrimitive
val JsonElement.jsonObject: JsonObject get() = kJsonObject
val JsonElement.jsonArray: JsonArray get() = kJsonArray
val JsonPrimitive.boolean: Boolean get() = kBoolean
val JsonPrimitive.double: Double get() = kDouble

/**
 * The default Json format encoding a value to a JSON tree.
 */
class JsonMapEncoder private constructor() {
    fun <T> encode(serializer: kotlinx.serialization.SerializationStrategy<T>, value: T): JsonElement =
        Json.encodeToJsonElement(serializer, value)

    companion object {
        val instance = JsonMapEncoder()
    }
}
