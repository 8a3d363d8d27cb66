// Stands in for Media3's AdViewProvider (renamed): gives the view group ads are shown in.
package app.viewport

import android.view.ViewGroup

interface ViewportListener {
    fun getAdViewGroup(): ViewGroup?
}
