/*
 * Runs the action the first time the view attaches to a window, then unregisters itself so later
 * attaches do nothing.
 */
package app.ui

import android.view.View

internal class OnAttachOnceListener(
    private val view: View,
    private val action: (View) -> Unit
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        view.removeOnAttachStateChangeListener(this)
        action(v)
    }

    override fun onViewDetachedFromWindow(v: View) { /* No-op */ }
}
