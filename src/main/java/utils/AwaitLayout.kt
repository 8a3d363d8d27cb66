/*
 * Resumes a cancellable coroutine from a one-shot layout listener. The listener is removed on the
 * first callback or on cancellation, whichever comes first.
 */
package utils

import android.view.View
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** Suspends until [view]'s next layout pass. */
suspend fun awaitLayout(view: View) = suspendCancellableCoroutine<Unit> { cont ->
    val listener = object : View.OnLayoutChangeListener {
        override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
            v.removeOnLayoutChangeListener(this)
            // The isActive check skips resuming a continuation that has already been cancelled.
            if (cont.isActive) cont.resume(Unit)
        }
    }
    view.addOnLayoutChangeListener(listener)
    cont.invokeOnCancellation { view.removeOnLayoutChangeListener(listener) }
}
