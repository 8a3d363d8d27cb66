/*
 * Forwards system back presses from the video player activity to its player view, reporting each
 * one to notifyControl as a BACK_BUTTON trigger.
 */
package app.player2;

import androidx.activity.OnBackPressedCallback;

import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerActivity;
import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView;
import com.ixsafen.blazesdk.players.models.EndProgressionTrigger;

public final class BackPressCallback extends OnBackPressedCallback {

    public final VideosPlayerActivity activity;

    public BackPressCallback(VideosPlayerActivity activity) {
        // Because it starts enabled, this callback takes every back press as soon as it is added
        // to a dispatcher, so the default back handling never runs.
        super(true);
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        // Back presses are ignored while the activity has no player view.
        VideosPlayerView playerView = activity.getPlayerView();
        if (playerView != null) {
            playerView.notifyControl(EndProgressionTrigger.BACK_BUTTON);
        }
    }
}
