package app.prefs

import java.util.Date

/**
 * Process-wide session values kept by key, each with an optional expiry date.
 */
object Prefs {
    private val values = HashMap<String, Any?>()
    private val expiries = HashMap<String, Date>()

    @JvmStatic
    @Synchronized
    fun save(key: String, value: Any?, expiresAt: Date? = null) {
        values[key] = value
        if (expiresAt != null) expiries[key] = expiresAt else expiries.remove(key)
    }

    @JvmStatic
    @Synchronized
    fun load(key: String): Any? = values[key]

    @JvmStatic
    @Synchronized
    fun clear(key: String) {
        values.remove(key)
        expiries.remove(key)
    }

    /** A copy of the expiry dates by key. */
    @JvmStatic
    @Synchronized
    fun expiries(): HashMap<String, Date> = HashMap(expiries)
}
