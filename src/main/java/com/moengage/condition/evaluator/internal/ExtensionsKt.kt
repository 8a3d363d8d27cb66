/*
 * Converts a map with string keys and values of any type into a kotlinx JsonObject. Each value is
 * encoded through AnySerializer, and the encoded element is read back as an object.
 */
package com.moengage.condition.evaluator.internal

import com.facebook.imagepipeline.nativecode.MapSerializer
import com.facebook.imagepipeline.nativecode.serializer
import com.moengage.condition.evaluator.internal.serializer.AnySerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

internal fun Map<String, Any?>.toJsonObject(): JsonObject {
    val json = Json
    val result = json.encodeToJsonElement(
        MapSerializer(String.serializer(), AnySerializer()),
        this
    )
    return result.jsonObject
}
