package app.error

/**
 * What one hauler request reports: its level, the request that made it and the exception it failed
 * with (null when it did not fail).
 */
class RequestError(
    @JvmField val level: Int,
    @JvmField val source: String,
    @JvmField val exception: Exception?
)
