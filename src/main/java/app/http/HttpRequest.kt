package app.http

/** A CDN's probe: its name (url), the header rules that read its answer, and its cache-status classifier. */
class CdnProvider(@JvmField val url: String?) {
    /**
     * Always HEAD; no setter exists.
     */
    @JvmField val method: String = METHOD_HEAD
    @JvmField val parsers = mutableListOf<HeaderRule>()
    @JvmField var body: CacheStatusClassifier? = null
    @JvmField val headers = mutableMapOf<String, String>()

    fun addParser(parser: HeaderRule) {
        parsers.add(parser)
    }

    fun addHeader(key: String, value: String) {
        // A repeated key replaces the earlier value.
        headers[key] = value
    }

    companion object {
        private const val METHOD_HEAD = "HEAD"
    }
}
