/*
 * Ties a Blaze widget's LiveData subscriptions and thumbnail animation to a host lifecycle. Data
 * and state observers are attached on start and resume and detached on pause, where the current
 * item's animated thumbnail is also stopped. On destroy the observer unregisters itself. Every
 * callback body runs inside runCatching and reports failures to BlazeSDK.globalThrowableCatcher
 * instead of throwing into lifecycle dispatch.
 */
package app.widgets2

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.widgets.base.BlazeBaseWidget

import widget.adapter.WidgetAdapter

class WidgetLifecycleObserver(
    private val widget: BlazeBaseWidget<*>
) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        runCatching {
            super.onCreate(owner)
        }.onFailure { BlazeSDK.globalThrowableCatcher(it, null) }
    }

    override fun onStart(owner: LifecycleOwner) {
        runCatching {
            super.onStart(owner)
            widget.viewModel.widgetData.observe(owner, widget.dataObserver)
            widget.viewModel.widgetState.observe(owner, widget.stateObserver)
        }.onFailure { BlazeSDK.globalThrowableCatcher(it, null) }
    }

    override fun onResume(owner: LifecycleOwner) {
        runCatching {
            super.onResume(owner)
            // Attaching again here is needed because a pause followed by a resume does not pass
            // through onStart. Without it, the observers removed in onPause would stay detached.
            widget.viewModel.widgetData.observe(owner, widget.dataObserver)
            widget.viewModel.widgetState.observe(owner, widget.stateObserver)
            widget.updateThumbnailAnimation()
        }.onFailure { BlazeSDK.globalThrowableCatcher(it, null) }
    }

    override fun onPause(owner: LifecycleOwner) {
        runCatching {
            widget.viewModel.widgetData.removeObserver(widget.dataObserver)
            widget.viewModel.widgetState.removeObserver(widget.stateObserver)
            with(widget.adapter) {
                val widgetViewHolder =
                    (recyclerView?.findViewHolderForAdapterPosition(currentPosition)) as? WidgetAdapter.WidgetViewHolder
                widgetViewHolder?.binding?.widgetView?.stopAnimatedThumanil()
                currentPosition = RecyclerView.NO_POSITION
            }
        }.onFailure { BlazeSDK.globalThrowableCatcher(it, null) }
    }

    /**
     * Nothing to do on stop, since onPause, which always precedes onStop, has already removed the
     * observers.
     */
    override fun onStop(owner: LifecycleOwner) = Unit

    override fun onDestroy(owner: LifecycleOwner) {
        runCatching {
            owner.lifecycle.removeObserver(this)
            // After unregistering from the lifecycle, the widget's reference to this observer is
            // cleared.
            widget.lifecycleObserver = null
        }.onFailure { BlazeSDK.globalThrowableCatcher(it, null) }
    }
}
