package app.layout

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.ui.setTouchGestureListener

/** Whether the pager lays out right to left. */
val ViewPager2.isRtl: Boolean get() = layoutDirection == View.LAYOUT_DIRECTION_RTL

/** Space between the title and the chip after it. */
fun setTitleChipSpacing(spacing: Int, title: TextView) {
    (title.layoutParams as? android.view.ViewGroup.MarginLayoutParams)?.let {
        it.marginEnd = spacing
        title.layoutParams = it
    }
}

/**
 * Splits the area into tap zones: a tap left of [prevRatio] of the width goes back, one right of
 * [nextRatio] goes on (mirrored when [reversed] or right to left) and one between taps the page.
 * A press pauses, a release resumes, a cancelled touch resets and a swipe up of [swipeThreshold] px
 * reaches for the CTA.
 */
@SuppressLint("ClickableViewAccessibility")
fun View.setupTapZones(
    swipeThreshold: Int,
    prevRatio: Float,
    nextRatio: Float,
    reversed: Boolean,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    onResume: () -> Unit,
    onSwipeUp: () -> Unit,
    onUnpause: () -> Unit,
    onCancel: () -> Unit,
    onPress: () -> Unit,
) {
    val rtl = layoutDirection == View.LAYOUT_DIRECTION_RTL
    setTouchGestureListener(
        swipeThreshold,
        onTap = { event: MotionEvent ->
            val share = if (width == 0) 0.5f else event.x / width
            val backFirst = rtl == reversed
            when {
                share < prevRatio -> if (backFirst) onPrevious() else onNext()
                share > nextRatio -> if (backFirst) onNext() else onPrevious()
                else -> onUnpause()
            }
        },
        onSwipeLeft = onSwipeUp,
        onActionUp = onResume,
        onActionCancel = onCancel,
        onPress = onPress,
    )
}
