/*
 * Completes an animated visibility change at most once, guarded by the finished reference cell: it
 * applies the target visibility, cancels the animator, runs the optional onEnd callback and
 * resumes the waiting coroutine.
 */
package app.ui

import android.view.View
import android.view.ViewPropertyAnimator
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation

internal class AnimationEndAction(private val finished: Ref.BooleanRef, private val view: View, private val visibility: Int, private val animator: ViewPropertyAnimator, private val onEnd: (() -> Unit)?, private val continuation: CancellableContinuation<Unit>) : () -> Unit {
    override fun invoke() {
        if (!finished.element) {
            finished.element = true
            view.visibility = visibility
            animator.cancel()
            onEnd?.invoke()
            // The visibility and callback are applied even when the coroutine is no longer active,
            // and only the resume is skipped.
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(Unit))
            }
        }
    }
}
