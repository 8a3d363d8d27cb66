/*
 * Updates the widget's thumbnail animation on every scroll callback of its RecyclerView, whatever
 * the direction or distance.
 */
package app.widgets2

import androidx.recyclerview.widget.RecyclerView

import com.ixsafen.blazesdk.widgets.base.BlazeBaseWidget

class WidgetScrollListener(
    private val widget: BlazeBaseWidget<*>
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(widgetVerticalList: RecyclerView, dx: Int, dy: Int) {
        widget.updateThumbnailAnimation()
    }
}
