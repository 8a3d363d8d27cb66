// Stands in for Compose UI graphics' Color constants (renamed app.contract.Colors).
package app.contract

object Colors {
    /** The packed value of the unspecified colour: no colour space, all channels zero. */
    const val unspecified: Long = 16L

    /** Opaque black, the default fill of icon paths. */
    const val iconFill: Long = 0xFF000000L shl 32

    /** Fully transparent, behind content that draws its own surface. */
    const val surface: Long = 0L
}
