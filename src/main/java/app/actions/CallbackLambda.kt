package app.actions

/** A click callback bound to its argument; kind 5 hands the item to the handler. */
class CallbackLambda(private val kind: Int, private val handler: Any?, private val argument: Any?) : () -> Unit {
    override fun invoke() {
        when (kind) {
            5 -> {
                @Suppress("UNCHECKED_CAST")
                (handler as (Any?) -> Unit)(argument)
            }
            else -> throw IllegalArgumentException("Unknown callback kind $kind")
        }
    }
}
