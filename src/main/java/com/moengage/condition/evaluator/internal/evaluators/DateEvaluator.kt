/*
 * Evaluates date attribute filters by parsing the tracked value as an absolute DateTimeDataType
 * and comparing it with dates built from the filter's value, value1 and valueType. With no filter
 * value, only TODAY and EXISTS can pass. BEFORE, AFTER, ON and BETWEEN compare against fixed
 * filter dates. IN_THE_LAST and IN_THE_NEXT build a range between a filter date and the current
 * local time in the system default zone.
 */
@file:Suppress("DEPRECATION_ERROR") // Instant.now() is the served library's deprecated form of Clock.System.now()
package com.moengage.condition.evaluator.internal.evaluators

import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.condition.evaluator.internal.model.DateValueType
import com.moengage.condition.evaluator.internal.model.SupportedOperator
import com.moengage.condition.evaluator.internal.model.datatype.DateTimeDataType
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

internal class DateEvaluator : Evaluator {

    private val tag = "ConditionEvaluator_DateEvaluator"

    override fun evaluate(
        campaignAttributeFilter: AttributeFilter,
        trackedEventAttributes: JsonElement
    ): Boolean {
        LoggerHandler.log { "$tag evaluate(): $trackedEventAttributes" }
        // valueType is checked first, so even an EXISTS filter fails when it is missing.
        if (campaignAttributeFilter.valueType == null) {
            LoggerHandler.log { "$tag evaluate(): valueType can't be null for date type" }
            return false
        }
        // The tracked side is always parsed as ABSOLUTE whatever the filter's valueType is; only
        // the filter's own dates use valueType.
        val trackedDate = DateTimeDataType(
            rawValue = trackedEventAttributes.jsonPrimitive.content,
            type = DateValueType.ABSOLUTE
        )
        // TODAY compares the tracked date with the current moment in the device's default time
        // zone.
        if (campaignAttributeFilter.value == null) {
            return when (campaignAttributeFilter.operator) {
                SupportedOperator.TODAY -> trackedDate.on(
                    Instant.now().toLocalDateTime(TimeZone.currentSystemDefault())
                )
                SupportedOperator.EXISTS -> true
                else -> false
            }
        }
        val campaignFirstDate = DateTimeDataType(
            rawValue = campaignAttributeFilter.value!!.jsonPrimitive.content,
            type = campaignAttributeFilter.valueType!!
        ).value
        return when (campaignAttributeFilter.operator) {
            SupportedOperator.BEFORE -> trackedDate.before(campaignFirstDate)
            SupportedOperator.AFTER -> trackedDate.after(campaignFirstDate)
            SupportedOperator.ON -> trackedDate.on(campaignFirstDate)
            SupportedOperator.BETWEEN -> {
                // This return leaves evaluate directly with false, so the caller's negate flip
                // turns it into true for negated filters.
                if (campaignAttributeFilter.value1 == null) {
                    LoggerHandler.log { "$tag evaluate(): value1 can't be null for between operator" }
                    return false
                }
                val campaignSecondDate = DateTimeDataType(
                    rawValue = campaignAttributeFilter.value1!!.jsonPrimitive.content,
                    type = campaignAttributeFilter.valueType!!
                ).value
                trackedDate.isBetween(campaignFirstDate, campaignSecondDate)
            }
            SupportedOperator.IN_THE_LAST -> {
                // The filter date is passed as the range start and now as the end; IN_THE_NEXT
                // below passes them in the opposite order.
                trackedDate.isBetween(
                    campaignFirstDate,
                    Instant.now().toLocalDateTime(TimeZone.currentSystemDefault())
                )
            }
            SupportedOperator.IN_THE_NEXT -> {
                trackedDate.isBetween(
                    Instant.now().toLocalDateTime(TimeZone.currentSystemDefault()),
                    campaignFirstDate
                )
            }
            else -> {
                LoggerHandler.log { "$tag evaluate(): operator not supported" }
                false
            }
        }
    }
}
