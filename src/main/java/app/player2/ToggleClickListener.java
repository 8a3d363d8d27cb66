package app.player2;

import android.view.View;

import androidx.recyclerview.widget.H0_2;

import app.base.PlayerController;
import app.blaze.dispatch.PlayerAnalyticsHelper;
import app.blaze.dispatch.PlayerViewModel;
import app.blaze.moments.MomentsFragment;
import app.blaze.moments.MomentsItemListener;
import app.blaze.moments.MomentsPlayerViewHolder;
import app.player3.VideoPlayerViewModel;
import com.ixsafen.blazesdk.features.videos.players.ui.a_2;
import com.ixsafen.blazesdk.shared.BlazeSDK;

/**
 * Click handler for a play or sound toggle. Kind 0 expects a video holder; any other kind expects
 * a moments holder.
 */
public final class ToggleClickListener implements View.OnClickListener {
    public final int kind;
    public final H0_2 holder;
    /**
     * This state is fixed at construction and each click requests its opposite, so a new listener
     * is needed once the state changes.
     */
    public final boolean enabled;

    public ToggleClickListener(H0_2 holder, boolean enabled, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.enabled = enabled;
    }

    @Override
    public final void onClick(View v) {
        switch(this.kind) {
            case 0: {
                // The casts run outside the try, so a holder or listener of the wrong type throws
                // out of onClick.
                VideosItemListener videoListener = ((VideoPlayerViewHolder)this.holder).listener;
                boolean playing = !this.enabled;
                PlayerController videoController = (a_2) videoListener;
                videoController.getClass();

                try {
                    ((VideoPlayerViewModel)videoController.getViewModel()).setPlaying(playing);
                } catch (Throwable error) {
                    BlazeSDK.INSTANCE.getGlobalThrowableCatcher$blazesdk_release().invoke(error, null);
                }

                return;
            }
            default: {
                MomentsItemListener momentsListener = ((MomentsPlayerViewHolder)this.holder).listener;
                boolean wasEnabled = this.enabled;
                boolean soundEnabled = !wasEnabled;
                PlayerController momentsController = (MomentsFragment) momentsListener;
                momentsController.getClass();

                try {
                    PlayerViewModel viewModel = (PlayerViewModel)momentsController.getViewModel();
                    viewModel.getClass();

                    try {
                        // The event logged matches the new state: sound on when it was off.
                        // Analytics run first; if they throw, the change is skipped and the error
                        // is reported.
                        if (!wasEnabled) {
                            PlayerAnalyticsHelper.trackSoundOn(viewModel);
                        } else {
                            PlayerAnalyticsHelper.trackSoundOff(viewModel);
                        }

                        viewModel.setSoundEnabled(soundEnabled);
                    } catch (Throwable innerError) {
                        BlazeSDK.INSTANCE.getGlobalThrowableCatcher$blazesdk_release().invoke(innerError, null);
                    }
                } catch (Throwable outerError) {
                    BlazeSDK.INSTANCE.getGlobalThrowableCatcher$blazesdk_release().invoke(outerError, null);
                }

                return;
            }
        }
    }
}
