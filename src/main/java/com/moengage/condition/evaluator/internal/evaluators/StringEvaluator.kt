/*
 * Decides one filter against one tracked string attribute. The tracked primitive's content is
 * wrapped in a StringDataType with the filter's case flag (false when unset), and each filter
 * string goes through getCaseSensitiveValue with that flag. The operator then picks the
 * comparison, and the list operators pass when any listed string does.
 */
package com.moengage.condition.evaluator.internal.evaluators

import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.condition.evaluator.internal.getCaseSensitiveValue
import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.condition.evaluator.internal.model.SupportedOperator
import com.moengage.condition.evaluator.internal.model.datatype.StringDataType
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

internal class StringEvaluator : Evaluator {

    private val tag = "ConditionEvaluator_StringEvaluator"

    override fun evaluate(campaignAttributeFilter: AttributeFilter, trackedEventAttributes: JsonElement): Boolean {
        LoggerHandler.log { "$tag evaluate(): $trackedEventAttributes" }
        val caseSensitive = campaignAttributeFilter.caseSensitive ?: false
        // This is built before the value check, so EMPTY can be answered even when the filter
        // carries no value.
        val trackedValue = StringDataType(trackedEventAttributes.jsonPrimitive.content, caseSensitive)
        val filterValue = campaignAttributeFilter.value
            ?: return when (campaignAttributeFilter.operator) {
                SupportedOperator.EXISTS -> true
                // Without a filter value only EXISTS and EMPTY can pass. EMPTY holds only for the
                // empty string, so tracked "" gives true and "a" gives false.
                SupportedOperator.EMPTY -> trackedValue.value.isEmpty()
                else -> false
            }
        // The tracked value converts itself; the filter values are converted here the same way.
        val single = { getCaseSensitiveValue(filterValue.jsonPrimitive.content, caseSensitive) }
        // These are lambdas, so only the operators that read the value as an array call jsonArray;
        // for the others it stays a primitive.
        val list = { filterValue.jsonArray.map { getCaseSensitiveValue(it.jsonPrimitive.content, caseSensitive) } }
        return when (campaignAttributeFilter.operator) {
            SupportedOperator.EQUAL_TO -> trackedValue.isEqual(single())
            SupportedOperator.CONTAINS -> trackedValue.contains(single())
            SupportedOperator.STARTS_WITH -> trackedValue.startsWith(single())
            SupportedOperator.ENDS_WITH -> trackedValue.endsWith(single())
            SupportedOperator.IN -> list().any { trackedValue.isEqual(it) }
            SupportedOperator.CONTAINS_IN_THE_FOLLOWING -> list().any { trackedValue.contains(it) }
            SupportedOperator.STARTS_WITH_IN_THE_FOLLOWING -> list().any { trackedValue.startsWith(it) }
            SupportedOperator.ENDS_WITH_IN_THE_FOLLOWING -> list().any { trackedValue.endsWith(it) }
            SupportedOperator.EXISTS -> true
            SupportedOperator.EMPTY -> trackedValue.value.isEmpty()
            else -> {
                LoggerHandler.log { "$tag evaluate(): operator not supported" }
                false
            }
        }
    }
}
