package com.moengage.condition.evaluator.internal.model

import ge.m_2
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Nullable fields have no defaults, so kotlinx.serialization still rejects JSON that omits their
 * keys.
 */
@Serializable
internal data class AttributeFilter(
    val name: String,
    val negate: Boolean,
    @SerialName("case_sensitive")
    val caseSensitive: Boolean?,
    val value: m_2?,
    val value1: m_2?,
    @SerialName("value_type")
    val valueType: DateValueType?,
    val operator: SupportedOperator,
    @SerialName("data_type")
    val dataType: SupportedDataType?,
    @SerialName("array_filter_type")
    val arrayFilterType: ArrayFilterType?
)
