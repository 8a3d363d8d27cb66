/*
 * Decodes the data_type JSON tags into six data kinds, two of them array kinds.
 */
package com.moengage.condition.evaluator.internal.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal enum class SupportedDataType {

    @SerialName("string")
    STRING,

    @SerialName("double")
    DOUBLE,

    @SerialName("bool")
    BOOL,

    /**
     * The tag on the wire is "datetime", not "date".
     */
    @SerialName("datetime")
    DATE,

    @SerialName("array_string")
    ARRAY_STRING,

    @SerialName("array_double")
    ARRAY_DOUBLE
}
