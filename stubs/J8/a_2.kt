// Stands in for Compose's inline-class helper (renamed J8.a_2): throws an IllegalStateException.
package J8

object a_2 {
    fun I(message: String): Unit = throw IllegalStateException(message)
}
