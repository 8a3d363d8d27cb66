/*
 * Calls ViewUtils.show on the view as soon as the animator reports its start, rather than at its
 * end.
 */
package app.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal class ShowOnStartListener(private val view: View) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animator: Animator) {
        ViewUtils.show(view)
    }
}
