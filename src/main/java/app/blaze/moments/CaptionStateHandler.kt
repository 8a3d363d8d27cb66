/*
 * Reacts to each closed-captions emission, when the fragment's view is ready, by first resetting
 * and then stopping playback of the holder on the pager's current page. The emitted value itself
 * is not read, so a null model triggers the same reset.
 */
package app.blaze.moments

import com.ixsafen.blazesdk.closed_captions.models.ui.ClosedCaptionsUiModel
import kotlinx.coroutines.flow.FlowCollector

class CaptionStateHandler(
    private val fragment: MomentsFragment
) : FlowCollector<ClosedCaptionsUiModel?> {

    override suspend fun emit(value: ClosedCaptionsUiModel?) {
        if (fragment.isViewReady()) {
            fragment.apply {
                adapter?.resetHolderAt(
                    binding.pager.currentItem
                )

                adapter?.stopHolderPlayback(
                    binding.pager.currentItem
                )
            }
        }
    }
}
