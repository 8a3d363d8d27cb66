package callbacks

/** The action of a gesture the caller leaves unhandled: it does nothing. */
class DefaultGestureAction(private val kind: Int) : () -> Unit {
    override fun invoke() = Unit
}
