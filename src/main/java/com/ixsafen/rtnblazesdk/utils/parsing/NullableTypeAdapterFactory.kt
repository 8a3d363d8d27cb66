/*
 * Wraps Gson's next adapter in a NullableAdapter, only for raw classes annotated with
 * kotlin.Metadata; other types return null.
 */
package com.ixsafen.rtnblazesdk.utils.parsing

import app.json.NullableAdapter
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken

class NullableTypeAdapterFactory : TypeAdapterFactory {

    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        // getDelegateAdapter skips this factory and returns the adapter Gson would otherwise use.
        val delegateAdapter = gson.getDelegateAdapter(this, type)
        return type.rawType.declaredAnnotations
            .firstOrNull { it.annotationClass.qualifiedName == "kotlin.Metadata" }
            ?.let { NullableAdapter(delegateAdapter, type) }
    }
}
