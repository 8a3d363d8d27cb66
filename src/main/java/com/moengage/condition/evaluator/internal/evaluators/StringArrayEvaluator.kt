/*
 * Decides one filter against a tracked attribute that holds an array of strings. Each element
 * becomes a StringDataType built with the filter's case flag (false when unset). The filter value
 * is converted with the same flag, and StringArrayDataType checks the elements in the filter's
 * ANY_OF or ALL_OF mode. An empty tracked array fails every operator that has a filter value,
 * EXISTS included. A filter without a value matches only for EXISTS.
 */
package com.moengage.condition.evaluator.internal.evaluators

import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.condition.evaluator.internal.getCaseSensitiveValue
import com.moengage.condition.evaluator.internal.model.ArrayFilterType
import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.condition.evaluator.internal.model.SupportedOperator
import com.moengage.condition.evaluator.internal.model.datatype.StringArrayDataType
import com.moengage.condition.evaluator.internal.model.datatype.StringDataType
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

internal class StringArrayEvaluator : Evaluator {

    private val tag = "ConditionEvaluator_StringArrayEvaluator"

    override fun evaluate(campaignAttributeFilter: AttributeFilter, trackedEventAttributes: JsonElement): Boolean {
        LoggerHandler.log { "$tag evaluate(): $trackedEventAttributes" }
        val filterValue = campaignAttributeFilter.value
            ?: return campaignAttributeFilter.operator == SupportedOperator.EXISTS
        val caseSensitive = campaignAttributeFilter.caseSensitive ?: false
        val trackedValue = StringArrayDataType(
            trackedEventAttributes.jsonArray.map { StringDataType(it.jsonPrimitive.content, caseSensitive) }
        )
        if (trackedValue.value.isEmpty()) {
            LoggerHandler.log { "$tag evaluate(): tracked value is empty" }
            return false
        }
        // As for number arrays, negation forces ANY_OF so that the inverted answer means "none match".
        val arrayFilterType =
            if (campaignAttributeFilter.negate) ArrayFilterType.ANY_OF
            else campaignAttributeFilter.arrayFilterType ?: ArrayFilterType.ANY_OF
        // These are lambdas, so only the operator that needs a given shape reads the value as a
        // primitive or as an array; reading the other shape would throw.
        val single = { getCaseSensitiveValue(filterValue.jsonPrimitive.content, caseSensitive) }
        val list = { filterValue.jsonArray.map { getCaseSensitiveValue(it.jsonPrimitive.content, caseSensitive) } }
        return when (campaignAttributeFilter.operator) {
            SupportedOperator.EQUAL_TO -> trackedValue.isEqual(single(), arrayFilterType)
            SupportedOperator.CONTAINS -> trackedValue.contains(single(), arrayFilterType)
            SupportedOperator.STARTS_WITH -> trackedValue.startsWith(single(), arrayFilterType)
            SupportedOperator.ENDS_WITH -> trackedValue.endsWith(single(), arrayFilterType)
            SupportedOperator.IN -> {
                val expected = list()
                // ALL_OF needs every tracked element to be in the list: tracked ["a", "b"] against
                // ["a", "c"] fails under ALL_OF and passes under ANY_OF.
                if (arrayFilterType == ArrayFilterType.ALL_OF) trackedValue.value.all { it.value in expected }
                else trackedValue.value.any { it.value in expected }
            }
            // This passes when at least one listed string satisfies the array check in the chosen
            // mode, so the list itself is always matched as any-of.
            SupportedOperator.CONTAINS_IN_THE_FOLLOWING -> list().any { trackedValue.contains(it, arrayFilterType) }
            SupportedOperator.STARTS_WITH_IN_THE_FOLLOWING -> list().any { trackedValue.startsWith(it, arrayFilterType) }
            SupportedOperator.ENDS_WITH_IN_THE_FOLLOWING -> list().any { trackedValue.endsWith(it, arrayFilterType) }
            SupportedOperator.EXISTS -> true
            else -> {
                LoggerHandler.log { "$tag evaluate(): operator not supported" }
                false
            }
        }
    }
}
