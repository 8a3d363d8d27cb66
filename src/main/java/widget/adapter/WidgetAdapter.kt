/*
 * Shows Widgetable items in a RecyclerView and diffs list updates with WidgetDiffCallback. Each
 * holder is inflated from WidgetItemBinding, and its init sizes it for grid or row display. On
 * bind, the item's layout is built from the shared widgetLayout plus perItemStyleOverrides, the
 * click listener is wired, and everything is handed to the widget view together with an
 * accessibility path. The adapter also tracks the RecyclerView it is attached to and stops a
 * holder's animated thumbnail when that holder is recycled.
 */
package widget.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.view.WeakViewRef
import com.ixsafen.blazesdk.analytics.enums.ThumbnailFormat
import com.ixsafen.blazesdk.style.widgets.BlazeViewType
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemCustomMapping
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemStyleOverrides
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout
import widget.databinding.WidgetItemBinding
import widget.models.Widgetable

internal class WidgetAdapter(
    private val containerSizeProvider: WeakViewRef,
    private var widgetLayout: BlazeWidgetLayout,
    private var perItemStyleOverrides: Map<BlazeWidgetItemCustomMapping, BlazeWidgetItemStyleOverrides?>,
    private val onWidgetClicked: (Widgetable, ThumbnailFormat) -> Unit,
    private val onWidgetDrew: (viewh: Int, vieww: Int, reqh: Float, reqw: Int, displayPosition: Int) -> Unit,
    private val accessibilityIdentifierPrefix: String,
    private val blazeViewType: BlazeViewType,
    private val widgetId: String,
) :
    ListAdapter<Widgetable, WidgetAdapter.WidgetViewHolder>(WidgetDiffCallback()) {

    var lastBoundPosition = -1

    // A reference to the recyclerView itself
    var recyclerView: RecyclerView? = null
        /**
         * Only the attach and detach callbacks change it, so it is null whenever the adapter is
         * detached.
         */
        private set

    /** The item whose thumbnail animates, or NO_POSITION. */
    var currentPosition = RecyclerView.NO_POSITION

    /** Items bound from now on take these overrides. */
    fun updatePerItemStyleOverrides(overrides: Map<BlazeWidgetItemCustomMapping, BlazeWidgetItemStyleOverrides?>?) {
        // A null map means no overrides at all.
        perItemStyleOverrides = overrides ?: emptyMap()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WidgetViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return WidgetViewHolder(
            containerSizeProvider,
            WidgetItemBinding.inflate(inflater, parent, false),
            onWidgetClicked,
            onWidgetDrew,
        )
    }

    override fun onBindViewHolder(holder: WidgetViewHolder, position: Int) {
        val widgetable = getItem(position)
        // The listener is replaced on every bind, so a reused holder reports the item it was bound
        // to last, always as an Image thumbnail.
        holder.binding.root.setOnClickListener {
            holder.onWidgetClicked.invoke(widgetable, ThumbnailFormat.Image)
        }

        // The layout is built at bind time, so overrides passed to updatePerItemStyleOverrides
        // reach only items bound afterwards.
        val modifiedLayout = widgetable.buildLayout(widgetLayout, perItemStyleOverrides)

        // Accessibility identifier for this item
        val folderPath = "${accessibilityIdentifierPrefix}_${position}"

        // For prefix "row" at position 3, folderPath is "row_3". It follows the adapter position
        // rather than the item id.
        holder.binding.widgetView.initVariables(
            holder.containerSizeProvider,
            widgetable,
            blazeViewType,
            modifiedLayout,
            holder.onWidgetDrew,
            folderPath,
        )
    }

    override fun onViewRecycled(holder: WidgetViewHolder) {
        super.onViewRecycled(holder)
        // Stops the thumbnail animation before the view is reused for another item.
        holder.binding.widgetView.stopAnimatedThumanil()
    }

    /**
     * The class is inner so that init can read the adapter's blazeViewType. It carries the
     * callbacks, and binding reads them from the holder.
     */
    inner class WidgetViewHolder(
        val containerSizeProvider: WeakViewRef,
        val binding: WidgetItemBinding,
        val onWidgetClicked: (Widgetable, ThumbnailFormat) -> Unit,
        val onWidgetDrew: (viewh: Int, vieww: Int, reqh: Float, reqw: Int, displayPosition: Int) -> Unit,
    ) : androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root) {
        init {
            val widget = binding.widgetView
            val container = binding.container
            // For GRID_VIEW the item fills the width and wraps its height, while for ROW_VIEW it
            // fills the height and wraps its width. This runs once per holder, so a holder keeps
            // the sizing for the view type it was created under.
            when (blazeViewType) {
                BlazeViewType.GRID_VIEW -> {
                    container.let {
                        it.layoutParams.height = LayoutParams.WRAP_CONTENT
                        it.layoutParams.width = LayoutParams.MATCH_PARENT
                    }

                    widget.let {
                        it.layoutParams.height = LayoutParams.MATCH_PARENT
                        it.layoutParams.width = LayoutParams.MATCH_PARENT
                    }
                }

                BlazeViewType.ROW_VIEW -> {
                    container.let {
                        it.layoutParams.height = LayoutParams.MATCH_PARENT
                        it.layoutParams.width = LayoutParams.WRAP_CONTENT
                    }

                    widget.let {
                        it.layoutParams.height = LayoutParams.MATCH_PARENT
                        it.layoutParams.width = LayoutParams.WRAP_CONTENT
                    }
                }
            }
        }
    }
}
