/*
 * Evaluates boolean attribute filters against one tracked JSON value, as the BOOL evaluator picked
 * by FilterConditionEvaluator. Only EQUAL_TO and EXISTS can return true; any other operator
 * returns false.
 */
package com.moengage.condition.evaluator.internal.evaluators

import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.condition.evaluator.internal.model.SupportedOperator
import com.moengage.condition.evaluator.internal.model.datatype.BoolDataType
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.boolean

internal class BoolEvaluator : Evaluator {

    private val tag = "ConditionEvaluator_BoolEvaluator"

    override fun evaluate(
        campaignAttributeFilter: AttributeFilter,
        trackedEventAttributes: JsonElement
    ): Boolean {
        LoggerHandler.log { "$tag evaluate(): $trackedEventAttributes" }
        // A filter with no value can pass only as an existence check. The caller has already found
        // the attribute, so EXISTS holds.
        if (campaignAttributeFilter.value == null) {
            LoggerHandler.log { "$tag evaluate(): filter value is null" }
            return campaignAttributeFilter.operator == SupportedOperator.EXISTS
        }

        return when (campaignAttributeFilter.operator) {
            SupportedOperator.EQUAL_TO -> {
                // Both sides are read as JSON boolean literals. jsonPrimitive and boolean throw
                // when the value is not a primitive true or false, so a mismatched type ends in an
                // exception rather than false.
                BoolDataType(trackedEventAttributes.jsonPrimitive.boolean).isEqual(
                    campaignAttributeFilter.value!!.jsonPrimitive.boolean
                )
            }

            SupportedOperator.EXISTS -> {
                true
            }

            else -> {
                LoggerHandler.log { "$tag evaluate(): operator not supported" }
                false
            }
        }
    }
}
