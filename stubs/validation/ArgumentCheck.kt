// Stands in for ExoPlayer's Assertions.checkArgument (renamed).
package validation

object ArgumentCheck {
    @JvmStatic
    fun checkArgument(expression: Boolean) = require(expression)
}
