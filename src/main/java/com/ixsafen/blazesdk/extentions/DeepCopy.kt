package com.ixsafen.blazesdk.extentions

import com.google.gson.internal.UnsafeAllocator
import java.lang.reflect.Modifier
import java.util.IdentityHashMap

/**
 * A copy that shares no mutable state with the original: the SDK's own objects are copied field by
 * field, whatever their declared types (styles hold interface- and sealed-typed parts), lists, sets
 * and maps item by item; enums, Kotlin objects and platform or library values are kept as they are.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> T.blazeDeepCopy(): T = deepCopy(this, IdentityHashMap()) as T

private fun deepCopy(value: Any?, copies: IdentityHashMap<Any, Any>): Any? {
    if (value == null) return null
    copies[value]?.let { return it }
    val type = value.javaClass
    return when {
        value is List<*> -> value.map { deepCopy(it, copies) }
        value is Set<*> -> value.mapTo(LinkedHashSet()) { deepCopy(it, copies) }
        value is Map<*, *> -> value.entries.associateTo(LinkedHashMap()) { deepCopy(it.key, copies) to deepCopy(it.value, copies) }
        value is Enum<*> || type.isArray || type.name.startsWith("java") || type.name.startsWith("android") ||
            type.name.startsWith("kotlin") || type.declaredFields.any { it.name == "INSTANCE" && Modifier.isStatic(it.modifiers) } -> value
        else -> UnsafeAllocator.INSTANCE.newInstance(type).also { copy ->
            copies[value] = copy
            var owner: Class<*>? = type
            while (owner != null && owner != Any::class.java) {
                for (field in owner.declaredFields) {
                    if (Modifier.isStatic(field.modifiers)) continue
                    field.isAccessible = true
                    field.set(copy, deepCopy(field.get(value), copies))
                }
                owner = owner.superclass
            }
        }
    }
}
