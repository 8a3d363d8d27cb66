package app.ui

import android.animation.TimeInterpolator
import android.view.View

/** Shows the view. */
fun View.show() = ViewUtils.show(this)

/** Hides the view; it gives up its layout space. */
fun View.hide() = ViewUtils.hide(this)

/** Fades in or out; a faded-out view stays invisible but keeps its layout space. */
fun View.fade(visible: Boolean, duration: Long, interpolator: TimeInterpolator?) =
    fadeWithVisibilityMode(visible, duration, interpolator, AnimationVisibilityMode.INVISIBLE)
