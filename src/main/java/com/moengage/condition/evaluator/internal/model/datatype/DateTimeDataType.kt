/*
 * Builds a LocalDateTime in the device's default time zone from rawValue and compares it with
 * other date-times. The value is recomputed on every read: PAST and FUTURE shift currentTime by a
 * whole number of days parsed from rawValue, and ABSOLUTE parses rawValue as an ISO instant. Only
 * isEqual compares the full date-time; after, before, on and isBetween compare calendar dates
 * only.
 */
package com.moengage.condition.evaluator.internal.model.datatype

import com.moengage.condition.evaluator.internal.model.DateValueType
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime

internal class DateTimeDataType(
    private val rawValue: String,
    private val type: DateValueType,
    private val currentTime: Instant = Clock.System.now()
) : DataType<LocalDateTime> {

    override val value: LocalDateTime
        get() = when (type) {
            // rawValue must be an integer day count, because toInt throws NumberFormatException
            // otherwise; for example, "3" gives three days before currentTime.
            DateValueType.PAST -> currentTime.plus(
                value = -rawValue.toInt().toLong(),
                unit = DateTimeUnit.DAY,
                timeZone = TimeZone.currentSystemDefault()
            ).toLocalDateTime(TimeZone.currentSystemDefault())

            DateValueType.ABSOLUTE -> Instant.parse(rawValue).toLocalDateTime(TimeZone.currentSystemDefault())
            DateValueType.FUTURE -> currentTime.plus(
                value = rawValue.toInt().toLong(),
                unit = DateTimeUnit.DAY,
                timeZone = TimeZone.currentSystemDefault()
            ).toLocalDateTime(TimeZone.currentSystemDefault())
        }

    override fun isEqual(expected: LocalDateTime): Boolean {
        return value.compareTo(expected) == 0
    }

    fun after(lowerRange: LocalDateTime): Boolean {
        return value.date > lowerRange.date
    }

    fun before(upperRange: LocalDateTime): Boolean {
        return value.date < upperRange.date
    }

    fun isBetween(lowerRange: LocalDateTime, upperRange: LocalDateTime): Boolean {
        // The lower date counts as a match but the upper date does not: with a range from day 1 to
        // day 5, day 1 and day 4 match, and day 5 does not.
        return on(lowerRange) || (after(lowerRange) && before(upperRange))
    }

    fun on(expected: LocalDateTime): Boolean {
        return value.date == expected.date
    }
}
