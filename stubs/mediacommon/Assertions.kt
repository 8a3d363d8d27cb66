// Stand-in for Media3's assertions (renamed in this build).
package mediacommon

object Assertions {
    @JvmStatic
    fun checkArgument(expression: Boolean) {
        if (!expression) throw IllegalArgumentException()
    }

    @JvmStatic
    fun checkWithMessage(expression: Boolean, message: String) {
        if (!expression) throw IllegalArgumentException(message)
    }
}
