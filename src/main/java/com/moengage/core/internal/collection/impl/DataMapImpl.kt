/*
 * Stores values in a private mutable map and reads them back through typed getters that check the
 * runtime type. An absent key yields null or the given default, while a present value of another
 * type throws ClassCastException rather than being converted. Writes go straight into that map,
 * and equality, hash and string form are all computed from its current entries.
 */
package com.moengage.core.internal.collection.impl

import com.moengage.core.internal.collection.Data
import org.json.JSONObject

/**
 * [Data] implementation backed by a mutable map.
 */
internal class DataMapImpl(initialData: Map<String, Any> = emptyMap()) : Data {
    /**
     * Copies initialData, so later put and remove calls change only this map and never the
     * caller's.
     */
    private val map = mutableMapOf<String, Any>().also {
        it.putAll(initialData)
    }

    override fun getString(key: String): String? {
        // Values are non-null Any, so the elvis returns null only when the key is absent.
        val data = map[key] ?: return null
        if (data !is String) {
            throw ClassCastException("$key is not of type String")
        }
        return data
    }

    override fun getString(key: String, defaultValue: String): String {
        val data = map[key] ?: return defaultValue
        if (data !is String) {
            throw ClassCastException("$key is not of type String")
        }
        return data
    }

    /**
     * There is no numeric widening, so a Long 5L stored under the key throws here rather than
     * returning 5.
     */
    override fun getInt(key: String): Int? {
        val data = map[key] ?: return null
        if (data !is Int) {
            throw ClassCastException("$key is not of type Int")
        }
        return data
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        val data = map[key] ?: return defaultValue
        if (data !is Int) {
            throw ClassCastException("$key is not of type Int")
        }
        return data
    }

    override fun getLong(key: String): Long? {
        val data = map[key] ?: return null
        if (data !is Long) {
            throw ClassCastException("$key is not of type Long")
        }
        return data
    }

    override fun getLong(key: String, defaultValue: Long): Long {
        val data = map[key] ?: return defaultValue
        if (data !is Long) {
            throw ClassCastException("$key is not of type Long")
        }
        return data
    }

    /**
     * Likewise an Int 3 is not a Double, so this throws instead of giving 3.0.
     */
    override fun getDouble(key: String): Double? {
        val data = map[key] ?: return null
        if (data !is Double) {
            throw ClassCastException("$key is not of type Double")
        }
        return data
    }

    override fun getDouble(key: String, defaultValue: Double): Double {
        val data = map[key] ?: return defaultValue
        if (data !is Double) {
            throw ClassCastException("$key is not of type Double")
        }
        return data
    }

    override fun getBoolean(key: String): Boolean? {
        val data = map[key] ?: return null
        if (data !is Boolean) {
            throw ClassCastException("$key is not of type Boolean")
        }
        return data
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        val data = map[key] ?: return defaultValue
        if (data !is Boolean) {
            throw ClassCastException("$key is not of type Boolean")
        }
        return data
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T, S> getMap(key: String): Map<T, S>? {
        // Only the outer Map type is checked. The cast to Map<T, S> is unchecked because generics
        // are erased, so a wrong key or value type fails only later, when an entry is used.
        val data = map[key] ?: return null
        if (data !is Map<*, *>) {
            throw ClassCastException("$key is not of type Map<String, Any>")
        }
        return data as Map<T, S>
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T, S> getMap(key: String, defaultValue: Map<T, S>): Map<T, S> {
        val data = map[key] ?: return defaultValue
        if (data !is Map<*, *>) {
            throw ClassCastException("$key is not of type Map<>")
        }
        return data as Map<T, S>
    }

    /**
     * Only an org.json JSONObject passes, and a Map stored under the key throws.
     */
    override fun getJSONObject(key: String): JSONObject? {
        val data = map[key] ?: return null
        if (data !is JSONObject) {
            throw ClassCastException("$key is not of type JSONObject")
        }
        return data
    }

    override fun getJSONObject(key: String, defaultValue: JSONObject): JSONObject {
        val data = map[key] ?: return defaultValue
        if (data !is JSONObject) {
            throw ClassCastException("$key is not of type JSONObject")
        }
        return data
    }

    /**
     * Untyped read with no check; null means the key is absent.
     */
    override fun get(key: String): Any? {
        return map[key]
    }

    override fun putAll(data: Map<String, Any>) {
        map.putAll(data)
    }

    override fun put(key: String, value: Any) {
        map[key] = value
    }

    override fun remove(key: String) {
        map.remove(key)
    }

    /**
     * Hands out the backing map itself, so it reflects later put and remove calls.
     */
    override fun getAll(): Map<String, Any> {
        return map
    }

    /**
     * Any Data implementation counts as equal when its getAll map holds the same entries, and
     * hashCode below uses the same map.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Data) {
            return false
        }
        return map == other.getAll()
    }

    override fun hashCode(): Int {
        return map.hashCode()
    }

    override fun toString(): String {
        return map.toString()
    }
}
