/*
 * Resumes a suspended coroutine when an Animator ends. Once, guarded by the finished cell, it
 * applies the target visibility, runs the optional callback and resumes. On cancel it only
 * disposes cancelHandle, because Animator calls onAnimationEnd after onAnimationCancel.
 */
package app.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import app.animation.CancelHandle
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation

internal class VisibilityAnimatorListener(private val finished: Ref.BooleanRef, private val continuation: CancellableContinuation<Unit>, private val view: View, private val visibility: Int, private val onEnd: (() -> Unit)?, private val cancelHandle: CancelHandle) : AnimatorListenerAdapter() {
    override fun onAnimationCancel(animation: Animator) {
        cancelHandle.dispose()
    }

    override fun onAnimationEnd(animation: Animator) {
        if (!finished.element) {
            finished.element = true
            // If the coroutine is no longer active, the visibility and callback are skipped as
            // well.
            if (continuation.isActive) {
                view.visibility = visibility
                onEnd?.invoke()
                continuation.resumeWith(Result.success(Unit))
            }
        }
    }
}
