package ad.overlay

/** Turns one value into another inside a store's session. */
interface CriticalSectionHelper {
    fun convert(p1: Any?): Any?
}
