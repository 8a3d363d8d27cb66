package com.ixsafen.blazesdk.utils.parsing

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Writes an [EnumWithValue] to JSON as its wire value instead of its constant name.
 */
class a_2 : JsonSerializer<EnumWithValue> {
    override fun serialize(src: EnumWithValue, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonPrimitive(src.value)
}
