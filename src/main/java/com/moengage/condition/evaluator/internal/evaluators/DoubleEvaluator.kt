/*
 * Decides one filter against one numeric tracked attribute: the tracked JSON primitive is read as
 * a double and wrapped in DoubleDataType, and the operator picks which comparison answers. A
 * filter without a value matches only for EXISTS. BETWEEN also needs value1, and IN reads the
 * value as an array.
 */
package com.moengage.condition.evaluator.internal.evaluators

import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.condition.evaluator.internal.model.SupportedOperator
import com.moengage.condition.evaluator.internal.model.datatype.DoubleDataType
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

internal class DoubleEvaluator : Evaluator {

    private val tag = "ConditionEvaluator_DoubleEvaluator"

    override fun evaluate(campaignAttributeFilter: AttributeFilter, trackedEventAttributes: JsonElement): Boolean {
        LoggerHandler.log { "$tag evaluate(): $trackedEventAttributes" }
        val filterValue = campaignAttributeFilter.value
            ?: return campaignAttributeFilter.operator == SupportedOperator.EXISTS
        // This is read before the operator is checked, so every operator with a filter value needs
        // a numeric tracked primitive.
        val trackedValue = DoubleDataType(trackedEventAttributes.jsonPrimitive.double)
        return when (campaignAttributeFilter.operator) {
            SupportedOperator.EQUAL_TO -> trackedValue.isEqual(filterValue.jsonPrimitive.double)
            SupportedOperator.LESS_THAN -> trackedValue.isLessThan(filterValue.jsonPrimitive.double)
            SupportedOperator.GREATER_THAN -> trackedValue.isGreaterThan(filterValue.jsonPrimitive.double)
            SupportedOperator.BETWEEN -> {
                // With no upper bound there is no range, so the filter fails.
                val upper = campaignAttributeFilter.value1 ?: return false
                trackedValue.isInBetween(filterValue.jsonPrimitive.double, upper.jsonPrimitive.double)
            }
            // A match with any element is enough: tracked 2.5 against [1.0, 2.5] gives true, and
            // against [] gives false.
            SupportedOperator.IN -> filterValue.jsonArray.any { trackedValue.isEqual(it.jsonPrimitive.double) }
            SupportedOperator.EXISTS -> true
            else -> {
                LoggerHandler.log { "$tag evaluate(): operator not supported" }
                false
            }
        }
    }
}
