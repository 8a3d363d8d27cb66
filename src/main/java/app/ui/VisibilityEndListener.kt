/*
 * Applies the final state when an animation ends: HIDE delegates to ViewUtils.hide, while
 * INVISIBLE sets View.INVISIBLE directly, keeping the view's layout space.
 */
package app.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal class VisibilityEndListener(
    private val visibility: AnimationVisibilityMode,
    private val view: View
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator) {
        when (visibility) {
            AnimationVisibilityMode.HIDE -> ViewUtils.hide(view)
            AnimationVisibilityMode.INVISIBLE -> view.visibility = View.INVISIBLE
        }
    }
}
