/*
 * Suspends a coroutine until a view finishes its next layout pass. It uses a one-shot layout
 * listener that requestLayout triggers and that cancellation removes.
 */
package viewutils

import android.view.View
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** Suspends until the view's next layout pass. */
suspend fun View.awaitReady() = suspendCancellableCoroutine<Unit> { cont ->
    val listener = object : View.OnLayoutChangeListener {
        // The listener removes itself first, so only one pass resumes the caller. The isActive
        // check skips the resume if the coroutine was already cancelled.
        override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
            v.removeOnLayoutChangeListener(this)
            if (cont.isActive) cont.resume(Unit)
        }
    }
    addOnLayoutChangeListener(listener)
    cont.invokeOnCancellation { removeOnLayoutChangeListener(listener) }
    // Layout is requested only after the listener is added, so the pass it starts cannot be
    // missed.
    requestLayout()
}
