package app.http

internal class HttpRequest(val url: String) {
    /**
     * Always HEAD; no setter exists.
     */
    val method: String = METHOD_HEAD
    val parsers = mutableListOf<HeaderRule>()
    var body: CacheStatusClassifier? = null
    val headers = mutableMapOf<String, String>()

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
