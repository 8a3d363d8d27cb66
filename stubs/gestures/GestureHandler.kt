// Stands in for the gesture-handler library's GestureHandler (renamed): the config a handler takes from JS.
package gestures

import android.view.View

open class GestureHandler<T> {
    var view: View? = null
    var isEnabled = true
    var shouldCancelWhenOutside = false
    var needsPointerData = false
    var manualActivation = false
    var mouseButton = 0
    var hitSlop: FloatArray? = null
        private set

    open fun resetConfig() {
        isEnabled = true
        shouldCancelWhenOutside = false
        needsPointerData = false
        manualActivation = false
        mouseButton = 0
        hitSlop = null
    }

    fun setHitSlop(left: Float, top: Float, right: Float, bottom: Float, width: Float, height: Float) {
        hitSlop = floatArrayOf(left, top, right, bottom, width, height)
    }

    open fun cancel() {}
}

/** The task posted when a handler with a view is switched on or off: it cancels the handler's gesture. */
class HandlerRunnable(private val kind: Int, private val handler: GestureHandler<*>) : Runnable {
    override fun run() = handler.cancel()
}
