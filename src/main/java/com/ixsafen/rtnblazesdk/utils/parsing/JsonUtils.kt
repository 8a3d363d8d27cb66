package com.ixsafen.rtnblazesdk.utils.parsing

import app.json.LenientNumberStrategy
import com.facebook.react.bridge.ReadableMap
import com.google.gson.Gson
import com.google.gson.GsonBuilder

object JsonUtils {
    private val sharedGson: Gson by lazy { createGson() }

    /** One shared instance, built by createGson on first use. */
    fun getGson(): Gson = sharedGson

/**
 * Creates a configured Gson instance with standardized settings for JSON parsing.
 *
 * Configuration includes:
 * - LenientNumberStrategy as the object-to-number strategy
 * - RoundingIntAdapterFactory, BlazeEnumMapperAdapterFactory and NullableTypeAdapterFactory
 * - Pretty printing enabled for readable JSON output
 */
fun createGson(): Gson {
    // Gson consults later-registered factories first, so NullableTypeAdapterFactory sees Kotlin
    // classes before the enum and Int factories.
    return GsonBuilder()
        .setObjectToNumberStrategy(LenientNumberStrategy)
        .registerTypeAdapterFactory(RoundingIntAdapterFactory())
        .registerTypeAdapterFactory(BlazeEnumMapperAdapterFactory())
        .registerTypeAdapterFactory(NullableTypeAdapterFactory())

        .setPrettyPrinting()
        .create()
}
}

/**
 * Converts this ReadableMap to a JSON string with standardized formatting.
 *
 * @return Pretty-printed JSON string representation
 */
fun ReadableMap.toJson2(): String {
    // toHashMap turns the bridge map into plain Java collections that Gson can serialize. A fresh
    // Gson is built on each call.
    return JsonUtils.createGson().toJson(this.toHashMap())
}
