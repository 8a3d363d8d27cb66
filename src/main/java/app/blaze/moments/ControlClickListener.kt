/*
 * Serves two player controls with one listener class, chosen by the kind given at construction:
 * one closes the fragment's player with the close-button reason, the other passes the clicked
 * view's selected state to the view model as a mute toggle. Failures in either call go to the
 * SDK's global catcher instead of escaping the click.
 */
package app.blaze.moments

import android.view.View
import com.ixsafen.blazesdk.players.models.PlayerCloseReason
import com.ixsafen.blazesdk.shared.BlazeSDK
import app.blaze.dispatch.PlayerViewModel
import app.ui.animateAndVibrate

// kind 0 closes the player; any other kind forwards the clicked view's selected state.
internal class ControlClickListener(
    private val fragment: MomentsFragment,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (this.kind) {
            0 -> {
                try {
                    fragment.dismissPlayer(PlayerCloseReason.CLOSE_BUTTON)
                } catch (e: Throwable) {
                    BlazeSDK.globalThrowableCatcher.invoke(e, null)
                }
            }

            else -> {
                // The view must be non-null here; the selected state is read after the animation
                // starts.
                v!!.animateAndVibrate()
                val selected = v.isSelected
                try {
                    (fragment.viewModel as PlayerViewModel).onMuteToggled(selected)
                } catch (e: Throwable) {
                    BlazeSDK.globalThrowableCatcher.invoke(e, null)
                }
            }
        }
    }
}
