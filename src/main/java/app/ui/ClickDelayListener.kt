/*
 * Debounces clicks: the wrapped view is made unclickable, a coroutine launched in the given scope
 * makes it clickable again after delayMillis, and the action runs immediately.
 */
package app.ui

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * On click, disables clicks on [view] for [delayMillis] and runs [action].
 */
internal class ClickDelayListener(private val view: View, private val scope: CoroutineScope, private val action: (View) -> Unit, private val delayMillis: Long) : View.OnClickListener {
    override fun onClick(view: View) {
        // Uses the view given to the constructor, not the clicked view passed in.
        val view2 = this@ClickDelayListener.view
        view2.isClickable = false
        scope.launch {
            delay(delayMillis)
            view2.isClickable = true
        }
        action(view2)
    }
}
