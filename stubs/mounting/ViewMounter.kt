// Stand-in for React Native Fabric's surface mounting manager (renamed): the views of one surface by react tag.
package mounting

import android.view.View
import android.view.ViewGroup

class ViewMounter(val surfaceId: Int) {
    private val views = HashMap<Int, View>()

    fun addView(reactTag: Int, view: View) {
        views[reactTag] = view
    }

    fun getView(reactTag: Int): View? = views[reactTag]

    /** Forgets the view and takes it out of its parent; an unknown tag is ignored. */
    fun deleteView(reactTag: Int) {
        val view = views.remove(reactTag) ?: return
        (view.parent as? ViewGroup)?.removeView(view)
    }
}
