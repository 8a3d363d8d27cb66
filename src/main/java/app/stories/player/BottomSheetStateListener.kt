/*
 * Maps bottom sheet state changes onto the stories view model and host fragment: dragging marks
 * the sheet unsettled, expanding settles it, collapsing only resets the drag state, and hiding
 * dismisses the player as a swipe-down with haptic feedback.
 */
package app.stories.player

import android.view.View
import app.ui.triggerHapticFeedback
import com.ixsafen.blazesdk.players.models.DismissTrigger
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetStateListener (private val host: StoriesFragment) : BottomSheetBehavior.BottomSheetCallback() {

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_DRAGGING -> {
                host.viewModel.dragState = DragState.DRAGGING_BOTTOM_SHEET
                host.viewModel.setSheetSettled(false)
            }

            BottomSheetBehavior.STATE_EXPANDED -> {
                host.viewModel.dragState = DragState.IDLE
                host.viewModel.setSheetSettled(true)
            }

            // Collapsing leaves the settled flag as the last dragging or expanded state set it.
            BottomSheetBehavior.STATE_COLLAPSED -> {
                host.viewModel.dragState = DragState.IDLE
            }

            BottomSheetBehavior.STATE_HIDDEN -> {
                host.activity?.triggerHapticFeedback()
                host.dismissWith(DismissTrigger.SWIPE_DOWN)
            }
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {

    }
}
