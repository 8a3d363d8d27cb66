/*
 * Holds a list of wrapped doubles and applies each single-number comparison of DoubleDataType to
 * the whole list under an ArrayFilterType. Every check walks the list once and stops early: ALL_OF
 * returns false at the first element that fails, and ANY_OF returns true at the first element that
 * passes. If the loop finishes with no early return, the result is true for ALL_OF and false for
 * ANY_OF. An empty list therefore passes every ALL_OF check and fails every ANY_OF check.
 */
package com.moengage.condition.evaluator.internal.model.datatype

import com.moengage.condition.evaluator.internal.model.ArrayFilterType

internal class DoubleArrayDataType(
    override val value: List<DoubleDataType>
) : DataType<List<DoubleDataType>> {

    /**
     * Order does not matter, and elements are matched by membership: sizes must be equal and each
     * element must appear somewhere in expected. Duplicates are not counted, so [1, 1, 2] equals
     * [1, 2, 2].
     */
    override fun isEqual(expected: List<DoubleDataType>): Boolean {
        return this.value.size == expected.size && this.value.all { doubleDataType ->
            expected.any { expectedDouble -> expectedDouble.value == doubleDataType.value }
        }
    }

    fun isEqual(
        expected: Double,
        arrayFilterType: ArrayFilterType
    ): Boolean {
        value.forEach { doubleDataType ->
            when (arrayFilterType) {
                ArrayFilterType.ALL_OF -> {
                    if (doubleDataType.isEqual(expected).not()) {
                        return false
                    }
                }

                ArrayFilterType.ANY_OF -> {
                    if (doubleDataType.isEqual(expected)) {
                        return true
                    }
                }
            }
        }
        // Reached only when no element caused an early return: under ALL_OF every element passed,
        // and under ANY_OF none did.
        return arrayFilterType == ArrayFilterType.ALL_OF
    }

    fun isGreaterThan(
        expected: Double,
        arrayFilterType: ArrayFilterType
    ): Boolean {
        value.forEach { doubleDataType ->
            when (arrayFilterType) {
                ArrayFilterType.ALL_OF -> {
                    if (doubleDataType.isGreaterThan(expected).not()) {
                        return false
                    }
                }

                ArrayFilterType.ANY_OF -> {
                    if (doubleDataType.isGreaterThan(expected)) {
                        return true
                    }
                }
            }
        }
        return arrayFilterType == ArrayFilterType.ALL_OF
    }

    /**
     * Each element goes through DoubleDataType.isInBetween, so lowerRange counts as inside and
     * upperRange does not; for example, [5.0, 10.0] with the range 5.0 to 10.0 under ALL_OF is
     * false because 10.0 fails.
     */
    fun isInBetween(
        lowerRange: Double,
        upperRange: Double,
        arrayFilterType: ArrayFilterType
    ): Boolean {
        value.forEach { doubleDataType ->
            when (arrayFilterType) {
                ArrayFilterType.ALL_OF -> {
                    if (doubleDataType.isInBetween(lowerRange, upperRange).not()) {
                        return false
                    }
                }

                ArrayFilterType.ANY_OF -> {
                    if (doubleDataType.isInBetween(lowerRange, upperRange)) {
                        return true
                    }
                }
            }
        }
        return arrayFilterType == ArrayFilterType.ALL_OF
    }

    fun isLessThan(
        expected: Double,
        arrayFilterType: ArrayFilterType
    ): Boolean {
        value.forEach { doubleDataType ->
            when (arrayFilterType) {
                ArrayFilterType.ALL_OF -> {
                    if (doubleDataType.isLessThan(expected).not()) {
                        return false
                    }
                }

                ArrayFilterType.ANY_OF -> {
                    if (doubleDataType.isLessThan(expected)) {
                        return true
                    }
                }
            }
        }
        return arrayFilterType == ArrayFilterType.ALL_OF
    }
}
