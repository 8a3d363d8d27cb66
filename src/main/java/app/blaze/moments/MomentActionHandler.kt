/*
 * Turns two kinds of page action on a moments holder into view model and fragment calls: a like
 * toggles the moment's like state, and a custom action button click posts an analytics event and
 * then hands the button to the fragment as a moments action. Errors from the like toggle and from
 * the analytics step go to the SDK's global catcher.
 */
package app.blaze.moments

import com.ixsafen.blazesdk.analytics.enums.EventActionName
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.features.moments.models.ui.MomentModel
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.style.shared.models.BlazePlayerCustomActionButtonParams
import app.blaze.dispatch.PlayerViewModel
import app.blaze.dispatch.PlayerAnalyticsHelper

// kind 0 handles a like, any other kind a custom action button click.
internal class MomentActionHandler(private val holder: MomentsPlayerViewHolder, private val kind: Int) :
    Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // kind 0 values must be a MomentModel and the rest BlazePlayerCustomActionButtonParams; a
        // mismatch throws ClassCastException.
        if (kind == 0) {
            invoke(p1 as MomentModel)
        } else {
            invoke(p1 as BlazePlayerCustomActionButtonParams)
        }
    }

    /**
     * The view model cast sits outside the try, so a wrong view model type throws. Analytics is
     * posted only when the current playable has a moment, and its failures are swallowed.
     */
    private fun invoke(button: BlazePlayerCustomActionButtonParams) {
        val listener = holder.listener as MomentsFragment
        val viewModel = listener.viewModel as PlayerViewModel
        try {
            if (viewModel.currentPlayable()?.moment != null) {
                PlayerAnalyticsHelper.post(viewModel, EventActionName.CUSTOM_ACTION_BUTTON_CLICK)
            }
        } catch (t: Throwable) {
            BlazeSDK.globalThrowableCatcher.invoke(t, null)
        }
        // Runs whether or not analytics was posted or failed.
        listener.handleCustomAction(button, BlazePlayerType.MOMENTS)
    }

    /**
     * Toggling delegates entirely to the view model; any failure, including the cast, is caught.
     */
    private fun invoke(likeable: MomentModel) {
        val listener = holder.listener as MomentsFragment
        try {
            val viewModel = listener.viewModel as PlayerViewModel
            viewModel.toggleLike(likeable)
        } catch (th: Throwable) {
            BlazeSDK.globalThrowableCatcher.invoke(th, null)
        }
    }
}
