/*
 * Turns a touch sequence into press, tap, upward swipe, release and cancel callbacks, plus a long
 * press scheduled through DelayedTask. State lives in Ref cells passed in, so startY, state and
 * the pending task are shared with the caller and with the DelayedTask. A DOWN event records the
 * start and posts the task. A swipe, UP or CANCEL removes it again. IDLE means no gesture has
 * claimed the touch yet.
 */
package app.ui

import android.view.MotionEvent
import android.view.View
import app.task.DelayedTask
import kotlin.jvm.internal.Ref

internal class TouchGestureListener(private val startY: Ref.ObjectRef<Float?>, private val state: Ref.ObjectRef<TouchState>, private val onPress: () -> Unit, private val pendingTask: Ref.ObjectRef<Runnable?>, private val delayMillis: Long, private val onTap: (MotionEvent) -> Unit, private val onRelease: () -> Unit, private val onCancel: () -> Unit, private val onLongPress: () -> Unit, private val swipeThreshold: Int, private val onSwipeUp: () -> Unit) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                this@TouchGestureListener.startY.element = event.rawY
                // Each DOWN starts with an unclaimed gesture, whatever the previous one left
                // behind.
                this@TouchGestureListener.state.element = TouchState.IDLE
                this@TouchGestureListener.onPress()
                // The task is stored in pendingTask so that later events can remove it from the
                // view's queue.
                val delayedTask = DelayedTask(2, this@TouchGestureListener.state, this@TouchGestureListener.onLongPress)
                this@TouchGestureListener.pendingTask.element = delayedTask
                view.postDelayed(delayedTask, this@TouchGestureListener.delayMillis)
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val startY = this@TouchGestureListener.startY.element
                // rawY is in screen coordinates, and moving up lowers it. Example: start 800, now
                // 700, threshold 50 gives 100 > 50, which is a swipe. Clearing startY and leaving
                // IDLE makes it fire once per touch.
                if (startY != null && startY - event.rawY > (this@TouchGestureListener.swipeThreshold)) {
                    if (this@TouchGestureListener.state.element == TouchState.IDLE) {
                        this@TouchGestureListener.state.element = TouchState.SWIPE_UP
                        view.removeCallbacks(this@TouchGestureListener.pendingTask.element)
                        this@TouchGestureListener.onSwipeUp()
                        this@TouchGestureListener.startY.element = null
                        return true
                    }
                }
            }

            MotionEvent.ACTION_UP -> {
                // A tap is reported only if nothing else claimed the gesture, so no tap follows a
                // swipe, since state is then SWIPE_UP.
                if (this@TouchGestureListener.state.element == TouchState.IDLE) {
                    this@TouchGestureListener.state.element = TouchState.CLICK
                    this@TouchGestureListener.onTap(event)
                }

                // Every UP ends the gesture: any pending task is removed, onRelease runs, and the
                // cells are reset so the next DOWN starts clean.
                view.removeCallbacks(this@TouchGestureListener.pendingTask.element)
                this@TouchGestureListener.onRelease()
                this@TouchGestureListener.startY.element = null
                this@TouchGestureListener.state.element = TouchState.IDLE
                return true
            }

            // A cancel gets the same cleanup as UP, but with no tap and with onCancel in place of
            // onRelease.
            MotionEvent.ACTION_CANCEL -> {
                view.removeCallbacks(this@TouchGestureListener.pendingTask.element)
                this@TouchGestureListener.onCancel()
                this@TouchGestureListener.startY.element = null
                this@TouchGestureListener.state.element = TouchState.IDLE
                return true
            }
        }

        // Other actions, and MOVE events that don't reach the threshold, are not consumed.
        return false
    }
}
