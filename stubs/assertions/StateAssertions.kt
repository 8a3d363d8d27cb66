// Stands in for ExoPlayer's Assertions.checkState (renamed).
package assertions

object StateAssertions {
    @JvmStatic
    fun checkState(expression: Boolean) {
        if (!expression) throw IllegalStateException()
    }
}
