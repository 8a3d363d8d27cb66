// Stand-in for MoEngage SDK's attribute helpers: the backend names of reserved user attributes and a value's data type.
package com.moengage.core.internal.data

import com.moengage.core.internal.model.DataTypes

val BACKEND_NAME_MAPPER: Map<String, String> = mapOf("USER_ATTRIBUTE_UNIQUE_ID" to "uid")

fun getDataType(value: Any?): DataTypes = when (value) {
    is String -> DataTypes.STRING
    is Boolean -> DataTypes.BOOLEAN
    is Int, is Long, is Short, is Byte -> DataTypes.INTEGER
    is Float, is Double -> DataTypes.DOUBLE
    else -> DataTypes.OTHER
}
