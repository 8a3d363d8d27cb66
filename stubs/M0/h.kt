// Stands in for Compose UI's IntRect (renamed M0.h): a rectangle in whole pixels.
package M0

data class h(val left: Int, val top: Int, val right: Int, val bottom: Int)
