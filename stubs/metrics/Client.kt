// Stands in for the audience-metrics SDK client (renamed): sessions and messages of one API key, kept in its store.
package metrics

class Client(@JvmField val storage: MetricsDatabase, @JvmField val apiKeyId: Long) {
    private var session: Any? = null

    fun open(config: Any?, background: Boolean) {
        session = config ?: Any()
    }

    fun send(message: String, payload: Any?) {}

    companion object {
        @JvmStatic
        fun isOptedIn(storage: MetricsDatabase): Boolean = false

        @JvmStatic
        fun findSession(storage: MetricsDatabase): Any? = null
    }
}
