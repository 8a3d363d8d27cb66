/*
 * Wraps a string whose value is run through getCaseSensitiveValue with isCaseSensitive on every
 * read, and compares it by equality, substring, prefix and suffix. The expected string is used
 * exactly as passed in.
 */
package com.moengage.condition.evaluator.internal.model.datatype

import com.moengage.condition.evaluator.internal.getCaseSensitiveValue

/**
 * Because this is a data class, equals and hashCode use rawValue and isCaseSensitive rather than
 * the adjusted value.
 */
internal data class StringDataType(
    private val rawValue: String,
    private val isCaseSensitive: Boolean
) : DataType<String> {

    override val value: String
        get() = getCaseSensitiveValue(rawValue, isCaseSensitive)

    override fun isEqual(expected: String): Boolean {
        return this.value == expected
    }

    fun contains(expected: String): Boolean {
        return this.value.contains(expected)
    }

    fun endsWith(
        expected: String
    ): Boolean {
        return this.value.endsWith(expected)
    }

    fun startsWith(
        expected: String
    ): Boolean {
        return this.value.startsWith(expected)
    }

    // Prints the raw, unconverted value
    override fun toString(): String {
        return "StringDataType(value=$rawValue, isCaseSensitive=$isCaseSensitive)"
    }
}
