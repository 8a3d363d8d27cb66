package http

/** The outcome of one beacon request: how it ended (1 = completed) and the HTTP status. */
class TrackingResponse(@JvmField val resultType: Int, @JvmField val statusCode: Int)
