// Stand-in for MoEngage SDK's tracked user Attribute and the data types a value can have.
package com.moengage.core.internal.model

data class Attribute(val name: String, val value: Any)

enum class DataTypes { STRING, BOOLEAN, INTEGER, DOUBLE, OTHER }
