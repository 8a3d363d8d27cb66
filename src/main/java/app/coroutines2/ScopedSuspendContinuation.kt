/*
 * Runs a suspend block over two resumes using only the completion, whose context applies, and
 * tracks progress in label.
 */
package app.coroutines2

import app.coroutines3.RestrictedCoroutine
import me.CoroutineUtils
import kotlin.coroutines.Continuation

/** Runs [block] on [receiver] on the first resume and returns the resumed result on the second. **/
class ScopedSuspendContinuation<T>(
  private val block: suspend Continuation<T>.() -> Unit,
  completion: Continuation<Unit>,
  private val receiver: Continuation<T>,
) : RestrictedCoroutine<Unit>(completion) {

  /**
   * Advances 0 to 1 to 2, and any resume after the second is an error.
   */
  private var label = 0

  @Suppress("UNCHECKED_CAST")
  override fun invokeSuspend(result: Result<Any?>): Any? {
    return when (label) {
      0 -> {
        label = 1
        // Any failure passed in on the first resume stops the block from starting.
        CoroutineUtils.throwOnFailure(result)
        (block as Function2<Continuation<T>, ScopedSuspendContinuation<T>, Any?>).invoke(receiver, this)
      }
      // The block resumes this object, so its value or failure arrives here.
      1 -> {
        label = 2
        CoroutineUtils.throwOnFailure(result)
        result.getOrThrow()
      }
      else -> error("This coroutine had already completed")
    }
  }
}
