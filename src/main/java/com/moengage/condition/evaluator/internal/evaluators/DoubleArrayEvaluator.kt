/*
 * Evaluates numeric filters against a tracked JSON array of numbers, deciding per operator whether
 * any or all elements must match. Each element is wrapped as a DoubleDataType inside a
 * DoubleArrayDataType, whose comparison methods take the match mode. IN is resolved here instead,
 * by checking each tracked element for membership in the filter's own array.
 */
package com.moengage.condition.evaluator.internal.evaluators

import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.condition.evaluator.internal.model.ArrayFilterType
import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.condition.evaluator.internal.model.SupportedOperator
import com.moengage.condition.evaluator.internal.model.datatype.DoubleArrayDataType
import com.moengage.condition.evaluator.internal.model.datatype.DoubleDataType
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.double

internal class DoubleArrayEvaluator : Evaluator {

    private val tag = "ConditionEvaluator_DoubleArrayEvaluator"

    override fun evaluate(
        campaignAttributeFilter: AttributeFilter,
        trackedEventAttributes: JsonElement
    ): Boolean {
        LoggerHandler.log { "$tag evaluate(): $trackedEventAttributes" }
        // A filter with no value can pass only as EXISTS, since the caller has already found the
        // attribute.
        if (campaignAttributeFilter.value == null) {
            LoggerHandler.log {
                "$tag evaluate(): filter value or arrayFilterType is null"
            }
            return campaignAttributeFilter.operator == SupportedOperator.EXISTS
        }

        // jsonArray and double throw unless the tracked value is an array of numbers, so other
        // input ends in an exception.
        val trackedValue = DoubleArrayDataType(
            value = trackedEventAttributes.jsonArray.map {
                DoubleDataType(it.jsonPrimitive.double)
            }
        )
        // An empty tracked array returns false for every operator, EXISTS included; the caller's
        // negate step still inverts it.
        if (trackedValue.value.isEmpty()) {
            LoggerHandler.log { "$tag evaluate(): tracked value is empty" }
            return false
        }
        // Negated filters are forced to ANY_OF. After the caller inverts the result, a negated
        // filter then passes only when no element matches. A null arrayFilterType also falls back
        // to ANY_OF.
        val arrayFilterType =
            if (campaignAttributeFilter.negate || campaignAttributeFilter.arrayFilterType == null) {
                ArrayFilterType.ANY_OF
            } else {
                campaignAttributeFilter.arrayFilterType!!
            }
        return when (campaignAttributeFilter.operator) {
            SupportedOperator.EQUAL_TO -> {
                trackedValue.isEqual(
                    campaignAttributeFilter.value!!.jsonPrimitive.double, arrayFilterType
                )
            }

            SupportedOperator.LESS_THAN -> {
                trackedValue.isLessThan(
                    campaignAttributeFilter.value!!.jsonPrimitive.double, arrayFilterType
                )
            }

            SupportedOperator.GREATER_THAN -> {
                trackedValue.isGreaterThan(
                    campaignAttributeFilter.value!!.jsonPrimitive.double,
                    arrayFilterType
                )
            }

            SupportedOperator.BETWEEN -> {
                if (campaignAttributeFilter.value1 == null) {
                    LoggerHandler.log {
                        "$tag evaluate(): value1 can't be null for between operator"
                    }
                    return false
                }
                // value is passed as the first bound and value1 as the second.
                trackedValue.isInBetween(
                    campaignAttributeFilter.value!!.jsonPrimitive.double,
                    campaignAttributeFilter.value1!!.jsonPrimitive.double,
                    arrayFilterType
                )
            }

            // The filter value must be a JSON array of numbers, and membership uses exact
            // equality. Example with filter [1, 2] and ALL_OF: tracked [1, 3] returns false at 3,
            // while tracked [1, 2] finishes the loop and returns true. With ANY_OF, tracked [3, 4]
            // finishes the loop and returns false.
            SupportedOperator.IN -> {
                val filterValue = campaignAttributeFilter.value!!.jsonArray.map {
                    it.jsonPrimitive.double
                }
                trackedValue.value.forEach {
                    if (it.value in filterValue) {
                        // if "in" is satisfied for any, than return true
                        if (arrayFilterType == ArrayFilterType.ANY_OF) {
                            return true
                        }
                    } else {
                        // if "in" is not satisfied for any, than return false
                        if (arrayFilterType == ArrayFilterType.ALL_OF) {
                            return false
                        }
                    }
                }
                // if "in" is not satisfied for any, return false.
                // if "in" is satisfied for all, return true
                arrayFilterType == ArrayFilterType.ALL_OF
            }

            else -> {
                LoggerHandler.log { "$tag evaluate(): operator not supported" }
                false
            }
        }
    }
}
