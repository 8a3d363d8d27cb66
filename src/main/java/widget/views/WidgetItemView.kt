package widget.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.view.WeakViewRef
import com.ixsafen.blazesdk.style.widgets.BlazeViewType
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout
import widget.models.Widgetable

/** One widget item's view: the item, its layout and its accessibility identifier. */
class WidgetItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    var item: Widgetable? = null
        private set
    var itemLayout: BlazeWidgetLayout? = null
        private set
    var viewType: BlazeViewType? = null
        private set
    private var containerSizeProvider: WeakViewRef? = null
    private var onDrew: ((Int, Int, Float, Int, Int) -> Unit)? = null

    fun initVariables(
        containerSizeProvider: WeakViewRef,
        item: Widgetable,
        viewType: BlazeViewType,
        layout: BlazeWidgetLayout,
        onWidgetDrew: (viewh: Int, vieww: Int, reqh: Float, reqw: Int, displayPosition: Int) -> Unit,
        accessibilityIdentifier: String,
    ) {
        this.containerSizeProvider = containerSizeProvider
        this.item = item
        this.viewType = viewType
        this.itemLayout = layout
        this.onDrew = onWidgetDrew
        contentDescription = accessibilityIdentifier
    }

    /** Stops the animated thumbnail, if one is playing. */
    fun stopAnimatedThumanil() {
        clearAnimation()
    }
}
