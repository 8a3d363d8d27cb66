package app.ui

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.jvm.internal.Ref

/**
 * Listens to the view's touches as gestures: [onSingleTap] on a tap, [onLongPress] once the
 * finger stays down past the long-press timeout, [onSwipeUp] on an upward move of more than
 * [swipeThreshold] pixels.
 */
fun View.setTouchGestureListener(
    swipeThreshold: Int = Int.MAX_VALUE,
    onSingleTap: (MotionEvent) -> Unit = {},
    onPress: () -> Unit = {},
    onRelease: () -> Unit = {},
    onCancel: () -> Unit = {},
    onLongPress: () -> Unit = {},
    onSwipeUp: () -> Unit = {},
) = setOnTouchListener(
    TouchGestureListener(
        Ref.ObjectRef(), Ref.ObjectRef<TouchState>().apply { element = TouchState.IDLE }, onPress, Ref.ObjectRef(),
        ViewConfiguration.getLongPressTimeout().toLong(), onSingleTap, onRelease, onCancel, onLongPress, swipeThreshold, onSwipeUp,
    )
)
