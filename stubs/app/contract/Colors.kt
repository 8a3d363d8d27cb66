// Stands in for Compose UI graphics' Color constants (renamed app.contract.Colors).
package app.contract

object Colors {
    /** The packed value of the unspecified colour: no colour space, all channels zero. */
    const val unspecified: Long = 16L
}
