package app.player2;

import androidx.activity.OnBackPressedCallback;

import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerActivity;
import com.ixsafen.blazesdk.features.videos.players.ui.a_2;
import com.ixsafen.blazesdk.players.models.B_2;

/**
 * Handles the system back press for the videos player activity.
 */
public final class BackPressCallback extends OnBackPressedCallback {

    public final VideosPlayerActivity activity;

    public BackPressCallback(VideosPlayerActivity activity) {
        // Registered enabled, so this callback consumes every back press while it is attached.
        super(true);
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        // Back presses are ignored while activity.e is null.
        a_2 playerView = activity.e;
        if (playerView != null) {
            playerView.l(B_2.BACK_BUTTON);
        }
    }
}
