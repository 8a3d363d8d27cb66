// Stands in for a renamed kotlinx.datetime function: an instant seen in a time zone.
package Ed

import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime as kToLocalDateTime

fun Instant.toLocalDateTime(timeZone: TimeZone): LocalDateTime = kToLocalDateTime(timeZone)
