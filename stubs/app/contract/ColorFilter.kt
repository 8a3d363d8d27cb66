// Stands in for Compose UI graphics' ColorFilter (renamed app.contract.ColorFilter).
package app.contract

open class ColorFilter {
    companion object {
        /** The plain rectangle backgrounds are drawn in. */
        @JvmField
        val defaultShape = app.shape.Shape(0f)
    }
}
