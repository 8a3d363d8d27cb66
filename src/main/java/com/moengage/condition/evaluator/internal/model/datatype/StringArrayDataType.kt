/*
 * Applies the string checks of StringDataType to a list of wrapped strings under an
 * ArrayFilterType, using the same early exit for each check. ALL_OF returns false at the first
 * element that fails, and ANY_OF returns true at the first element that passes. If the loop
 * finishes with no early return, the result is true for ALL_OF and false for ANY_OF, so an empty
 * list passes every ALL_OF check and fails every ANY_OF one.
 */
package com.moengage.condition.evaluator.internal.model.datatype

import com.moengage.condition.evaluator.internal.model.ArrayFilterType

internal class StringArrayDataType(
    override val value: List<StringDataType>
) : DataType<List<StringDataType>> {

    /**
     * This is membership equality, as for the double lists: sizes must be equal and each element's
     * value must occur in expected, so duplicates are not counted. The expected values are mapped
     * again for each element.
     */
    override fun isEqual(expected: List<StringDataType>): Boolean {
        return value.size == expected.size && value.all { stringDateType ->
            stringDateType.value in expected.map { expectedString -> expectedString.value }
        }
    }

    /**
     * Unlike the other list checks, this defaults to ANY_OF, so a call with only a string asks
     * whether any element equals it.
     */
    fun isEqual(expectedValues: String, arrayFilterType: ArrayFilterType = ArrayFilterType.ANY_OF) : Boolean {
        value.forEach { stringDateType ->
            when (arrayFilterType) {
                ArrayFilterType.ALL_OF -> {
                    if (stringDateType.isEqual(expectedValues).not()) {
                        return false
                    }
                }

                ArrayFilterType.ANY_OF -> {
                    if (stringDateType.isEqual(expectedValues)) {
                        return true
                    }
                }
            }
        }
        return arrayFilterType == ArrayFilterType.ALL_OF
    }

    /**
     * expectedValues goes to each element unchanged, so any case adjustment applies only to the
     * element side of the comparison.
     */
    fun contains(expectedValues: String, arrayFilterType: ArrayFilterType) : Boolean {
        value.forEach { stringDateType ->
            when (arrayFilterType) {
                ArrayFilterType.ALL_OF -> {
                    if (stringDateType.contains(expectedValues).not()) {
                        return false
                    }
                }

                ArrayFilterType.ANY_OF -> {
                    if (stringDateType.contains(expectedValues)) {
                        return true
                    }
                }
            }
        }
        return arrayFilterType == ArrayFilterType.ALL_OF
    }

    fun endsWith(expectedValues: String, arrayFilterType: ArrayFilterType) : Boolean {
        value.forEach { stringDateType ->
            when (arrayFilterType) {
                ArrayFilterType.ALL_OF -> {
                    if (stringDateType.endsWith(expectedValues).not()) {
                        return false
                    }
                }

                ArrayFilterType.ANY_OF -> {
                    if (stringDateType.endsWith(expectedValues)) {
                        return true
                    }
                }
            }
        }
        return arrayFilterType == ArrayFilterType.ALL_OF
    }

    fun startsWith(expectedValues: String, arrayFilterType: ArrayFilterType) : Boolean {
        value.forEach { stringDateType ->
            when (arrayFilterType) {
                ArrayFilterType.ALL_OF -> {
                    if (stringDateType.startsWith(expectedValues).not()) {
                        return false
                    }
                }

                ArrayFilterType.ANY_OF -> {
                    if (stringDateType.startsWith(expectedValues)) {
                        return true
                    }
                }
            }
        }
        return arrayFilterType == ArrayFilterType.ALL_OF
    }
}
