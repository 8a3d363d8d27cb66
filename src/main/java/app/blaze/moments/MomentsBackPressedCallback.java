/*
 * Back-press handler for the moments player activity that closes the activity's player fragment,
 * giving BACK_BUTTON as the close reason.
 */
package app.blaze.moments;

import androidx.activity.OnBackPressedCallback;

import com.ixsafen.blazesdk.features.moments.players.ui.MomentsPlayerActivity;
import com.ixsafen.blazesdk.players.models.CloseReason;

public final class MomentsBackPressedCallback extends OnBackPressedCallback {
    public final MomentsPlayerActivity activity;

    public MomentsBackPressedCallback(final MomentsPlayerActivity activity) {
        // Passing true creates the callback already enabled, so it receives back presses as soon
        // as it is registered.
        super(true);

        this.activity = activity;
    }

    /**
     * Closes the player on back press.
     */
    @Override
    public void handleOnBackPressed() {
        BlazePlayerFragment fragment = this.activity.playerFragment;

        // With a null playerFragment the back press is still taken by this enabled callback, but
        // nothing is dismissed.
        if (fragment != null) {
            fragment.dismiss(CloseReason.BACK_BUTTON);
        }

    }
}
