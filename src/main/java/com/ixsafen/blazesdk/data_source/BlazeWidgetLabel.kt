/*
 * Wraps a label filter expression as a value, so labels compare, hash and print by their
 * expression string alone.
 */
package com.ixsafen.blazesdk.data_source

/** The SDK's widget label (a label filter expression). */
class BlazeWidgetLabel(val stringLabelExpression: String) {
    override fun equals(other: Any?) = other is BlazeWidgetLabel && other.stringLabelExpression == stringLabelExpression

    override fun hashCode() = stringLabelExpression.hashCode()

    override fun toString() = stringLabelExpression

    companion object {
        /**
         * singleLabel only wraps the given string, and Java can call it statically.
         */
        @JvmStatic
        fun singleLabel(label: String) = BlazeWidgetLabel(label)
    }
}
