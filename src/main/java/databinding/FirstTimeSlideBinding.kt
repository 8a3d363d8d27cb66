/*
 * Builds the binding from a FrameLayout made in code rather than inflated from XML.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

/** The views of a FirstTimeSlide view: a root layout. */
class FirstTimeSlideBinding private constructor(val root: FrameLayout) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FirstTimeSlideBinding {
            val root = FrameLayout(inflater.context)
            // With a null parent the root is created but stays detached.
            if (attachToParent) parent?.addView(root)
            return FirstTimeSlideBinding(root)
        }
    }
}
