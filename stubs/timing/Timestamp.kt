// Stands in for Compose UI's packed pointer value (renamed) that a press callback is given.
package timing

data class Timestamp(val value: Long)
