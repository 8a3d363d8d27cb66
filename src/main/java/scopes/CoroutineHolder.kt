package scopes

import jobs.CoroutineResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * A coroutine that runs a block in its caller's frame and keeps the block's outcome (a value or a
 * CoroutineResult) as its final state; the first outcome wins.
 */
open class CoroutineHolder(override val context: CoroutineContext) : Continuation<Any?> {
    private var state: Any? = ACTIVE

    fun makeCompleting(proposed: Any?): Any? {
        if (state === ACTIVE) state = proposed
        return state
    }

    fun completeWith(result: Any?) {
        makeCompleting(result)
    }

    /** Called once the block finished without suspending. */
    open fun afterUndispatchedCompletion() {}

    override fun resumeWith(result: Result<Any?>) {
        makeCompleting(result.fold({ it }, { CoroutineResult(false, it) }))
    }

    private companion object {
        val ACTIVE = Any()
    }
}
