/*
 * Drives a suspend block through resumes within a given coroutine context, with label recording
 * progress so that a third resume fails.
 */
package app.coroutines2

import app.coroutines3.ContextRestrictedCoroutine
import me.CoroutineUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/** Runs [block] on [receiver] on the first resume and returns the resumed result on the second. **/
class ContextSuspendContinuation<T>(
  completion: Continuation<Unit>,
  context: CoroutineContext,
  private val block: suspend Continuation<T>.() -> Unit,
  private val receiver: Continuation<T>,
) : ContextRestrictedCoroutine<Unit>(context, completion) {

  /**
   * 0 before the block runs, 1 while waiting for its result, 2 after completion.
   */
  private var label = 0

  @Suppress("UNCHECKED_CAST")
  override fun invokeSuspend(result: Result<Any?>): Any? {
    return when (label) {
      0 -> {
        label = 1
        // A failed first resume throws before the block ever runs.
        CoroutineUtils.throwOnFailure(result)
        (block as Function2<Continuation<T>, ContextSuspendContinuation<T>, Any?>).invoke(receiver, this)
      }
      // Reached when the block's continuation, this object, is resumed, and its value becomes the
      // coroutine's result.
      1 -> {
        label = 2
        CoroutineUtils.throwOnFailure(result)
        result.getOrThrow()
      }
      else -> error("This coroutine had already completed")
    }
  }

}
