package app.types

/** CDN node types as sent: a cache status (1 unknown, 2 hit, 3 miss) becomes 0, 1 or 2. */
object HeaderTypes {
    @JvmStatic
    fun fromValue(cacheStatus: Int): Int = cacheStatus - 1
}
