// Stands in for AndroidX's TextDirectionHeuristicsCompat parts (renamed): the direction algorithm type and the default one.
package textdirection

interface TextDirectionAlgorithm

object TextDirections {
    @JvmField
    val DEFAULT = object : TextDirectionAlgorithm {}
}
