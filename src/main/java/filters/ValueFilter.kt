package filters

/** Decides whether a value passes. */
interface ValueFilter {
    fun test(value: Any): Boolean
}
