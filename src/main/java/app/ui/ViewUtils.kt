package app.ui

import android.animation.TimeInterpolator
import android.view.View
import app.animation.CancelHandle
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine

/** Shows and hides views; hidden views give up their layout space. */
object ViewUtils {
    @JvmStatic
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(view: View) {
        view.visibility = View.GONE
    }
}

/** How a view ends after fading out: HIDE gives up its space, INVISIBLE keeps it. */
enum class AnimationVisibilityMode { HIDE, INVISIBLE }

/** Who has claimed the current touch gesture. */
enum class TouchState { IDLE, CLICK, SWIPE_UP, LONG_PRESS }

/** Fades to full or no opacity; a fade-in shows the view as it starts, a fade-out ends as [mode] says. */
fun View.fadeWithVisibilityMode(visible: Boolean, duration: Long, interpolator: TimeInterpolator?, mode: AnimationVisibilityMode) {
    animate().cancel()
    animate().alpha(if (visible) 1f else 0f)
        .setDuration(duration)
        .setInterpolator(interpolator)
        .setListener(if (visible) ShowOnStartListener(this) else VisibilityEndListener(mode, this))
        .start()
}

/**
 * Fades out over [duration], suspending until the fade ends; the view then takes [endVisibility] and
 * [onComplete] runs. [onFinally] runs however the call ends, cancelled or not.
 */
suspend fun View.fadeOutCancellable(duration: Long, endVisibility: Int, onComplete: (() -> Unit)?, onFinally: (() -> Unit)?) {
    try {
        suspendCancellableCoroutine<Unit> { continuation ->
            val finished = Ref.BooleanRef()
            val animator = animate().alpha(0f).setDuration(duration)
            animator.withEndAction(AnimationEndAction(finished, this, endVisibility, animator, onComplete, continuation))
            continuation.invokeOnCancellation { animator.cancel() }
            animator.start()
        }
    } finally {
        onFinally?.invoke()
    }
}

/**
 * Fades in over [duration], suspending until the fade ends; then [onComplete] runs. The fade is
 * stopped when the calling coroutine ends first. [onFinally] runs however the call ends.
 */
suspend fun View.fadeInCancellable(duration: Long, onComplete: (() -> Unit)?, onFinally: (() -> Unit)?) {
    try {
        suspendCancellableCoroutine<Unit> { continuation ->
            val finished = Ref.BooleanRef()
            val animator = animate().alpha(1f).setDuration(duration)
            val handle: CancelHandle = continuation.context[Job]!!.invokeOnCompletion { animator.cancel() }
            animator.setListener(VisibilityAnimatorListener(finished, continuation, this, View.VISIBLE, onComplete, handle))
            animator.start()
        }
    } finally {
        onFinally?.invoke()
    }
}
