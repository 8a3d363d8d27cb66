package com.ixsafen.rtnblazesdk.utils.parsing

import app.json.FlexibleTypeAdapter
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken

/**
 * A TypeAdapterFactory for the Java/Kotlin Int type that wraps the delegate
 * Int adapter in a FlexibleTypeAdapter.
 * Only applies to Int types (boxed and primitive), not Long or other numeric types.
 */
class RoundingIntAdapterFactory : TypeAdapterFactory {
    /**
     * getDelegateAdapter skips this factory, so the wrapped adapter is the one Gson would
     * otherwise pick, with no recursion back into here.
     */
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        // Only apply to Int types - ignore other numeric types
        if (type.rawType != Int::class.javaObjectType && type.rawType != Int::class.javaPrimitiveType) {
            // Int fields may be looked up as boxed Integer or primitive int, so both classes are
            // checked.
            return null
        }

        // Get the delegate adapter that would normally handle Int
        val delegateAdapter = gson.getDelegateAdapter(this, type)

        // Wrap it with FlexibleTypeAdapter
        @Suppress("UNCHECKED_CAST")
        return FlexibleTypeAdapter(delegateAdapter) as TypeAdapter<T>
    }
}
