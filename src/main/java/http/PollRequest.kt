package http

/** One poll: POST of body (as JSON) to url with the SDK key, timing out after timeoutMs. */
class PollRequest(
    @JvmField val url: String,
    @JvmField val body: Map<String, String>,
    @JvmField val key: String,
    @JvmField val timeoutMs: Int,
)
