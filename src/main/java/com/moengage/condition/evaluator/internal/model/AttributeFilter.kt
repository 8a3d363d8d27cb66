/*
 * Holds one attribute condition decoded from JSON, with snake_case keys mapped onto camelCase
 * properties through SerialName.
 */
package com.moengage.condition.evaluator.internal.model

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class AttributeFilter(
    val name: String,
    val negate: Boolean,
    @SerialName("case_sensitive")
    val caseSensitive: Boolean?,
    val value: JsonElement?,
    val value1: JsonElement?,
    @SerialName("value_type")
    val valueType: DateValueType?,
    val operator: SupportedOperator,
    @SerialName("data_type")
    val dataType: SupportedDataType?,
    @SerialName("array_filter_type")
    val arrayFilterType: ArrayFilterType?
)
