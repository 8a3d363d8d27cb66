package app.dispatch2

/** Job states shared by the coroutine helpers. */
object CoroutineScopeFactory {
    /** Returned by makeCompleting while the job still waits for its children. */
    @JvmField
    val waitingForChildren = Any()

    /** The value a final state stands for (states here are kept unboxed). */
    @JvmStatic
    fun unboxState(state: Any?): Any? = state
}
