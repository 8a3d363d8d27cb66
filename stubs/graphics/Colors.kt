// Stands in for Compose's Color constants (renamed): colors packed in the high 32 bits as ARGB.
package graphics

object Colors {
    /** Opaque black. */
    @JvmField
    val defaultFill: Long = 0xFF000000L shl 32
}
