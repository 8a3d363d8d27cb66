package support

/** Keys of the SDK's preference store. */
object Clamp {
    /** The store keeps its values under the names themselves. */
    fun toKey(name: String): String = name
}
