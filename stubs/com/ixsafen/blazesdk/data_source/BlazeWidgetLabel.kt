// Stands in for the Blaze SDK's widget label (a label filter expression).
package com.ixsafen.blazesdk.data_source

class BlazeWidgetLabel(val stringLabelExpression: String) {
    override fun equals(other: Any?) = other is BlazeWidgetLabel && other.stringLabelExpression == stringLabelExpression

    override fun hashCode() = stringLabelExpression.hashCode()

    override fun toString() = stringLabelExpression

    companion object {
        @JvmStatic
        fun singleLabel(label: String) = BlazeWidgetLabel(label)
    }
}
