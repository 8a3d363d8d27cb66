// Stands in for Media3's timestamp adjuster role (renamed): maps a stream time to the target time.
package app.seek

interface TimestampConverter {
    fun timeUsToTargetTime(timeUs: Long): Long
}
