// Stands in for Fresco's Preconditions.checkState (renamed).
package checks

object StateChecks {
    @JvmStatic
    fun checkState(expression: Boolean) {
        if (!expression) throw IllegalStateException()
    }
}
