// Stands in for Compose's placed-layout consumer (renamed): the value handed to an onPlaced callback.
package compose

interface ComposeModifier {
    fun value(): Any?
}
