package app.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.jvm.internal.Ref

/** Which way the pager's content moves on screen: BACKWARD brings in the page to the right, FORWARD the one to the left. */
enum class ScrollDirection { FORWARD, BACKWARD }

/** Moves the pager one page the given way on screen; in right-to-left layouts the right page is the previous one. */
fun ViewPager2.scrollInDirection(direction: ScrollDirection) {
    val rightward = if (direction == ScrollDirection.BACKWARD) 1 else -1
    val step = if (layoutDirection == View.LAYOUT_DIRECTION_RTL) -rightward else rightward
    setCurrentItem(currentItem + step, true)
}

/** The pager takes swipes only while user input is on and it is not settling. */
val ViewPager2.canSwipe: Boolean
    get() = isUserInputEnabled && scrollState != ViewPager2.SCROLL_STATE_SETTLING

/** Devices whose smallest width is at least 600 dp. */
fun Context.isTablet(): Boolean = resources.configuration.smallestScreenWidthDp >= 600

/** The view with this id among the ancestors of [view], as a View. */
fun Int.getParent(view: View): View? {
    var parent = view.parent
    while (parent is View) {
        if (parent.id == this) return parent
        parent = parent.parent
    }
    return null
}

/** Ties [view]'s end to the start of the view with [anchorId]. */
fun constrainEndTo(anchorId: Int, view: View) {
    (view.layoutParams as? ConstraintLayout.LayoutParams)?.let {
        it.endToStart = anchorId
        view.layoutParams = it
    }
}

/** Ties [view]'s start to the start, end to the end, or bottom to the bottom of the view with [anchorId]. */
fun constrainStartTo(anchorId: Int, view: View) = view.constrain { it.startToStart = anchorId }

fun constrainEndToEnd(anchorId: Int, view: View) = view.constrain { it.endToEnd = anchorId }

fun constrainBottomTo(anchorId: Int, view: View) = view.constrain { it.bottomToBottom = anchorId }

private fun View.constrain(set: (ConstraintLayout.LayoutParams) -> Unit) {
    (layoutParams as? ConstraintLayout.LayoutParams)?.let {
        set(it)
        layoutParams = it
    }
}

/** Ties [view]'s top to the top of the view with [anchorId]. */
fun constrainTopTo(anchorId: Int, view: View) {
    (view.layoutParams as? ConstraintLayout.LayoutParams)?.let {
        it.topToTop = anchorId
        view.layoutParams = it
    }
}

/** Grows the view by a tenth and back. */
fun View.animateGrowth() {
    AnimatorSet().apply {
        playTogether(
            ObjectAnimator.ofFloat(this@animateGrowth, View.SCALE_X, 1f, 1.1f, 1f),
            ObjectAnimator.ofFloat(this@animateGrowth, View.SCALE_Y, 1f, 1.1f, 1f),
        )
        duration = 600L
        start()
    }
}

/** Grows the view while nudging it up, then returns it. */
fun View.animateGrowthAndTranslation() {
    AnimatorSet().apply {
        playTogether(
            ObjectAnimator.ofFloat(this@animateGrowthAndTranslation, View.SCALE_X, 1f, 1.1f, 1f),
            ObjectAnimator.ofFloat(this@animateGrowthAndTranslation, View.SCALE_Y, 1f, 1.1f, 1f),
            ObjectAnimator.ofFloat(this@animateGrowthAndTranslation, View.TRANSLATION_Y, 0f, -12f, 0f),
        )
        duration = 600L
        start()
    }
}

/** A quick press animation (to [startScale], then [endScale], then back to size) with a haptic tick. */
fun View.animateAndVibrate(startScale: Float = 0.9f, endScale: Float = 1f) {
    animate().scaleX(startScale).scaleY(startScale).setDuration(80L).withEndAction {
        animate().scaleX(endScale).scaleY(endScale).setDuration(80L).withEndAction {
            animate().scaleX(1f).scaleY(1f).setDuration(80L).start()
        }.start()
    }.start()
    context.triggerHapticFeedback()
}

/** Clicks closer than [intervalMillis] to the last handled one are dropped. */
fun View.setDebouncedOnClickListener(intervalMillis: Long = 500L, onClick: () -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= intervalMillis) {
            last = now
            onClick()
        }
    }
}

/**
 * Routes the view's touches through the app's gesture listener: a tap, a long press, a release or
 * cancel of the press, and a swipe up of at least [swipeThreshold] px.
 */
@SuppressLint("ClickableViewAccessibility")
fun View.setTouchGestureListener(
    swipeThreshold: Int,
    onTap: (MotionEvent) -> Any?,
    onSwipeLeft: () -> Unit = {},
    onActionUp: () -> Unit = {},
    onActionCancel: () -> Unit = {},
    onPress: () -> Unit = {},
    onLongPress: () -> Unit = {},
) {
    setOnTouchListener(
        TouchGestureListener(
            Ref.ObjectRef<Float?>(), Ref.ObjectRef<TouchState>().apply { element = TouchState.IDLE }, onPress,
            Ref.ObjectRef<Runnable?>(), 300L, { onTap(it) }, onActionUp, onActionCancel, onLongPress, swipeThreshold, onSwipeLeft,
        ),
    )
}
