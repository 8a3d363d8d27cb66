/*
 * Declares a contract for a string-keyed store in which each typed read has a nullable form and a
 * form that takes a defaultValue and has a non-null result.
 */
package com.moengage.core.internal.collection

import org.json.JSONObject

/**
 * A string-keyed bag of values with typed reads; a read of the wrong type throws ClassCastException.
 */
interface Data {
    fun getString(key: String): String?
    fun getString(key: String, defaultValue: String): String
    fun getInt(key: String): Int?
    fun getInt(key: String, defaultValue: Int): Int
    fun getLong(key: String): Long?
    fun getLong(key: String, defaultValue: Long): Long
    fun getDouble(key: String): Double?
    fun getDouble(key: String, defaultValue: Double): Double
    fun getBoolean(key: String): Boolean?
    fun getBoolean(key: String, defaultValue: Boolean): Boolean
    fun <T, S> getMap(key: String): Map<T, S>?
    fun <T, S> getMap(key: String, defaultValue: Map<T, S>): Map<T, S>
    fun getJSONObject(key: String): JSONObject?
    fun getJSONObject(key: String, defaultValue: JSONObject): JSONObject
    fun get(key: String): Any?
    fun putAll(data: Map<String, Any>)
    /**
     * Both writes take non-null Any, so a null can't be stored, and getAll's map likewise holds
     * non-null values.
     */
    fun put(key: String, value: Any)
    fun remove(key: String)
    fun getAll(): Map<String, Any>
}
