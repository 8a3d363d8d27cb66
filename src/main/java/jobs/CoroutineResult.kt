package jobs

import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException

/** A coroutine's final state when its block failed: the cause, and whether it was handled. */
class CoroutineResult(val handled: Boolean, val cause: Throwable)

/** A dispatcher's failure to run a task; a is what the dispatcher threw. */
class DispatchException(@JvmField val a: Throwable) : Exception(a)

/** The coroutine whose own timeout raised this exception, if known. */
val TimeoutCancellationException.a: Job? get() = Timeouts.coroutineOf(this)
