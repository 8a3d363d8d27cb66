package polling

/** Polls url for new settings; each request times out after timeout ms. */
class Poller(@JvmField val url: String, @JvmField val timeout: Int)
