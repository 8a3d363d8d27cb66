/*
 * Shared helpers. One decodes a JsonElement with a parser that accepts lenient input but fails on
 * unknown keys. The other lowercases a string unless comparison is case sensitive.
 */
package com.moengage.condition.evaluator.internal

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.Json
import kotlinx.serialization.DeserializationStrategy

internal fun <T> decodeJsonElement(
    serializer: DeserializationStrategy<T>,
    value: JsonElement
): T {
    val json = Json { ignoreUnknownKeys = false; isLenient = true }

    return json.decodeFromJsonElement(serializer, value)
}

internal fun getCaseSensitiveValue(value: String, isCaseSensitive: Boolean): String {
    return if (isCaseSensitive) value else value.lowercase()
}
