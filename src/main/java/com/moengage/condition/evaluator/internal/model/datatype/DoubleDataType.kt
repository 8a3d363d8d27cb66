/*
 * Wraps a Double and offers equality, strict greater-than and less-than, and a range check that
 * includes the lower bound but not the upper one.
 */
package com.moengage.condition.evaluator.internal.model.datatype

internal class DoubleDataType(private val rawValue: Double) : DataType<Double> {

    override val value: Double
        get() = rawValue

    override fun isEqual(expected: Double): Boolean {
        return this.value == expected
    }

    fun isGreaterThan(expected: Double): Boolean {
        return this.value > expected
    }

    fun isInBetween(
        lowerRange: Double,
        upperRange: Double
    ): Boolean {
        // && binds tighter than ||, so this reads as (lower < value < upper) or value == lower,
        // which puts lowerRange inside the range and upperRange outside it.
        return this.isGreaterThan(lowerRange) && this.isLessThan(upperRange) || isEqual(lowerRange)
    }

    fun isLessThan(expected: Double): Boolean {
        return this.value < expected
    }
}
