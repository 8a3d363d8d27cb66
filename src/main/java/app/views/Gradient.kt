package app.views

import android.graphics.drawable.GradientDrawable
import android.view.View

/** Paints the view with a top-to-bottom gradient through [colors]. */
fun View.applyGradient(colors: List<Int>) {
    background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors.toIntArray())
}
