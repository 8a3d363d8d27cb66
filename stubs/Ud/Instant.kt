// Stands in for renamed kotlinx.datetime types: the instant and the time zone.
package Ud

typealias Instant = kotlinx.datetime.Instant
typealias TimeZone = kotlinx.datetime.TimeZone
