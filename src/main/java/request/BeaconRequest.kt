package request

/** One tracking beacon: a GET of [url] with the session's connect and read timeouts (ms). */
class BeaconRequest(@JvmField val url: String, @JvmField val connectTimeout: Int, @JvmField val readTimeout: Int)
