/*
 * Decides whether one attribute filter holds for a set of tracked event attributes. evaluate looks
 * up the filter's attribute by name, builds a fresh evaluator for the filter's data type, and
 * hands that evaluator the filter and the attribute's JSON value. The result is inverted when the
 * filter is negated. A missing attribute map, a missing attribute or a missing data type is
 * decided here, without reaching a type evaluator.
 */
package com.moengage.condition.evaluator.internal

import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.condition.evaluator.internal.evaluators.BoolEvaluator
import com.moengage.condition.evaluator.internal.evaluators.DateEvaluator
import com.moengage.condition.evaluator.internal.evaluators.DoubleArrayEvaluator
import com.moengage.condition.evaluator.internal.evaluators.DoubleEvaluator
import com.moengage.condition.evaluator.internal.evaluators.Evaluator
import com.moengage.condition.evaluator.internal.evaluators.StringArrayEvaluator
import com.moengage.condition.evaluator.internal.evaluators.StringEvaluator
import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.condition.evaluator.internal.model.SupportedDataType
import com.moengage.condition.evaluator.internal.model.SupportedOperator
import kotlinx.serialization.json.JsonObject

internal class FilterConditionEvaluator(
    private val campaignAttributeFilter: AttributeFilter
) {

    private val tag = "ConditionEvaluator_FilterConditionEvaluator"

    /**
     * The when is used as a value and so must cover every SupportedDataType; a new data type needs
     * a branch here before it compiles.
     */
    private fun getDataTypeEvaluator(dataType: SupportedDataType): Evaluator {
        val evaluator = when (dataType) {
            SupportedDataType.STRING -> StringEvaluator()
            SupportedDataType.BOOL -> BoolEvaluator()
            SupportedDataType.DOUBLE -> DoubleEvaluator()
            SupportedDataType.ARRAY_STRING -> StringArrayEvaluator()
            SupportedDataType.ARRAY_DOUBLE -> DoubleArrayEvaluator()
            SupportedDataType.DATE -> DateEvaluator()
        }
        return evaluator
    }

    fun evaluate(trackedEventAttributes: JsonObject?): Boolean {
        LoggerHandler.log { "$tag evaluate(): $trackedEventAttributes" }
        // With no attributes at all, the result is the negate flag itself: a negated filter passes
        // and a plain one fails.
        if (trackedEventAttributes == null) {
            LoggerHandler.log {
                "$tag evaluate(): tracked attribute filter null with negate ${campaignAttributeFilter.negate}"
            }
            return campaignAttributeFilter.negate
        }
        val attributeValue = trackedEventAttributes[campaignAttributeFilter.name]
        // A missing attribute passes only a negated EXISTS filter. Every other filter fails,
        // negated or not, because this return skips the negate flip at the end.
        if (attributeValue == null) {
            LoggerHandler.log {
                "$tag evaluate(): no value exist for ${campaignAttributeFilter.name}"
            }
            return (campaignAttributeFilter.operator == SupportedOperator.EXISTS
                && campaignAttributeFilter.negate)
        }
        // A null dataType counts as unsatisfied, which the flip below turns into true for negated
        // filters.
        val isFilterSatisfied = campaignAttributeFilter.dataType?.let {
            getDataTypeEvaluator(it).evaluate(campaignAttributeFilter, attributeValue)
        } ?: false
        LoggerHandler.log {
            "$tag evaluate(): isFilterSatisfied = $isFilterSatisfied, negate = ${campaignAttributeFilter.negate}"
        }
        // Example: a negated EQUAL_TO filter whose evaluator returns false yields true.
        return if (campaignAttributeFilter.negate) !isFilterSatisfied else isFilterSatisfied
    }
}
