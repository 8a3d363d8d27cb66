/*
 * Wraps a Boolean so that conditions can compare it by plain equality through the DataType
 * contract.
 */
package com.moengage.condition.evaluator.internal.model.datatype

internal class BoolDataType(private val rawValue: Boolean) : DataType<Boolean> {

    override val value: Boolean
        get() = rawValue

    override fun isEqual(expected: Boolean): Boolean {
        return this.value == expected
    }
}
