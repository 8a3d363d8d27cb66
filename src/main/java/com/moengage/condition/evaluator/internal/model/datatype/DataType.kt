package com.moengage.condition.evaluator.internal.model.datatype

/**
 * A tracked value wrapped for comparison with a filter value of the same type.
 */
internal interface DataType<T> {

    val value: T

    fun isEqual(expected: T): Boolean
}
