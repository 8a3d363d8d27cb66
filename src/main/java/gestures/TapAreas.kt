package gestures

import android.view.View
import app.ui.EdgeTouchHandler
import app.ui.setTouchGestureListener

/**
 * Splits the view's taps by where they land: [onStart] for the start part ([startFraction] of the
 * width), [onEnd] for the end part; [reversed] takes the start from the left whatever the layout
 * direction. The other gestures go to the remaining callbacks.
 */
fun View.setTapAreasListener(
    swipeThreshold: Int,
    startFraction: Float,
    endFraction: Float,
    reversed: Boolean,
    onStart: () -> Unit,
    onEnd: () -> Unit,
    onPress: () -> Unit,
    onRelease: () -> Unit,
    onCancel: () -> Unit,
    onLongPress: () -> Unit,
    onSwipeUp: () -> Unit,
) = setTouchGestureListener(
    swipeThreshold,
    EdgeTouchHandler(this, reversed, startFraction, onStart, endFraction, onEnd),
    onSwipeLeft = onSwipeUp,
    onActionUp = onRelease,
    onActionCancel = onCancel,
    onPress = onPress,
    onLongPress = onLongPress,
)
