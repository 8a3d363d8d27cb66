/*
 * Inflates the slide layout and looks up its background, header and description views by id,
 * returning them together.
 */
package viewbindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorririo.R

/** View binding of layout/slide.xml. */
class SlideBinding(
    val root: View,
    val background: View,
    val blazeFirstTimeSlideHeader: TextView,
    val blazeFirstTimeSlideDescription: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SlideBinding {
            // Passing false still lets the parent shape the layout params but returns the layout's
            // own root, which is added by hand only when attachToParent is true.
            val root = inflater.inflate(R.layout.slide, parent, false)
            if (attachToParent) parent?.addView(root)
            // requireViewById throws if an id is missing from the layout.
            return SlideBinding(
                root,
                root.requireViewById(R.id.background),
                root.requireViewById(R.id.blazeFirstTimeSlideHeader),
                root.requireViewById(R.id.blazeFirstTimeSlideDescription),
            )
        }
    }
}
