/*
 * Click listener shared by two players. Kind 0 flips the play state through the video player's
 * view model; any other kind flips sound through the moments player's view model and logs sound
 * analytics first. enabled holds the state before the click, and the new state is its negation.
 */
package app.player2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ad.session.StoriesPlayerBase;
import app.player.PlayerController;
import app.blaze.dispatch.PlayerAnalyticsHelper;
import app.blaze.dispatch.PlayerViewModel;
import app.blaze.moments.MomentsFragment;
import app.blaze.moments.MomentsItemListener;
import app.blaze.moments.MomentsPlayerViewHolder;
import app.player3.VideoPlayerViewModel;
import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView;
import com.ixsafen.blazesdk.shared.BlazeSDK;

public final class ToggleClickListener implements View.OnClickListener {
    public final int kind;
    public final RecyclerView.ViewHolder holder;
    public final boolean enabled;

    public ToggleClickListener(RecyclerView.ViewHolder holder, boolean enabled, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.enabled = enabled;
    }

    @Override
    public final void onClick(View v) {
        switch(this.kind) {
            case 0: {
                // The holder and listener casts run outside the try, so a holder or listener of
                // the wrong type throws out of onClick instead of reaching the catcher.
                StoriesPlayerBase videoListener = ((VideoPlayerViewHolder)this.holder).getListener();
                // With enabled true the video is set to not playing, and with false it is set to
                // playing.
                boolean playing = !this.enabled;
                PlayerController videoController = (VideosPlayerView) videoListener;
                // getClass() on a null controller throws NullPointerException here, before the
                // try.
                videoController.getClass();

                try {
                    ((VideoPlayerViewModel)videoController.getViewModel()).setPlaying(playing);
                } catch (Throwable error) {
                    BlazeSDK.INSTANCE.getGlobalThrowableCatcher$blazesdk_release().invoke(error, null);
                }

                return;
            }
            default: {
                MomentsItemListener momentsListener = ((MomentsPlayerViewHolder)this.holder).getListener();
                boolean wasEnabled = this.enabled;
                boolean soundEnabled = !wasEnabled;
                PlayerController momentsController = (MomentsFragment) momentsListener;
                momentsController.getClass();

                try {
                    PlayerViewModel viewModel = (PlayerViewModel)momentsController.getViewModel();
                    viewModel.getClass();

                    try {
                        // Analytics follow the new state: when sound was off (wasEnabled false),
                        // trackSoundOn runs and then sound is enabled.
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
