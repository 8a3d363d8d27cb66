package com.ixsafen.rtnblazesdk.utils.parsing

import app.json.FlexibleTypeAdapter
import com.ixsafen.rtnblazesdk.customization.BlazeEnumMapper
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken

/**
 * A Gson TypeAdapterFactory for enums that implement BlazeEnumMapper.
 * This factory applies a FlexibleTypeAdapter to all enum types
 * that implement the BlazeEnumMapper interface.
 */
class BlazeEnumMapperAdapterFactory : TypeAdapterFactory {
    /**
     * Returns an adapter only for enum classes that implement BlazeEnumMapper. Null for any other
     * type lets Gson keep searching its remaining factories.
     */
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        try {
            val rawType = type.rawType

            // Check if the type is an enum that implements BlazeEnumMapper
            if (rawType.isEnum && BlazeEnumMapper::class.java.isAssignableFrom(rawType)) {
                // For enums, we just use FlexibleTypeAdapter which handles enum deserialization
                @Suppress("UNCHECKED_CAST")
                return FlexibleTypeAdapter(rawType as Class<BlazeEnumMapper<*>>) as TypeAdapter<T>
            }
        } catch (e: Exception) {
            // Any failure while building the adapter, such as the cast or the FlexibleTypeAdapter
            // constructor, surfaces as JsonParseException.
            throw JsonParseException("Error creating type adapter: ${e.message}", e)
        }

        // If not an enum that implements BlazeEnumMapper, return null
        // to let Gson use the next matching factory
        return null
    }
}
