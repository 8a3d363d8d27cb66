package extensions

import android.view.View
import android.view.ViewGroup

/** The nearest ancestor of [view] whose id is [id], or null. */
fun findParentWithId(id: Int, view: View): ViewGroup? {
    var parent = view.parent
    while (parent is ViewGroup) {
        if (parent.id == id) return parent
        parent = parent.parent
    }
    return null
}

/** Shows the view again at full opacity. */
fun View.restoreVisibility() {
    alpha = 1f
    visibility = View.VISIBLE
}
