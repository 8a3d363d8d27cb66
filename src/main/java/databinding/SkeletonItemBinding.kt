/*
 * Builds the binding around a new, empty FrameLayout made from the inflater's context, with no
 * layout resource read.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

/** The views of a SkeletonItem view: a root layout. */
class SkeletonItemBinding private constructor(val root: FrameLayout) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SkeletonItemBinding {
            val root = FrameLayout(inflater.context)
            // The root joins the parent only when asked, and nothing is added when parent is null.
            if (attachToParent) parent?.addView(root)
            return SkeletonItemBinding(root)
        }
    }
}
