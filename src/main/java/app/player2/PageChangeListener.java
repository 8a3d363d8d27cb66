package app.player2;

import androidx.viewpager2.widget.ViewPager2;

import app.base.PlayerController;
import app.content.Playable;
import app.player3.VideoPlayerViewModel;
import app.stories.player.PendingAction;
import app.ui.ImageLoaderUtils;
import com.ixsafen.blazesdk.features.videos.players.ui.a_2;
import com.ixsafen.blazesdk.shared.BlazeSDK;

import kotlin.collections.CollectionsKt;

/**
 * Drives video preparation and playback from ViewPager2 page events, and defers activation until
 * the pager is laid out.
 */
public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final a_2 player;
    public PendingAction pendingAction;

    public PageChangeListener(a_2 player) {
        super();
        this.player = player;
    }

    /**
     * Prepares, then plays, the playable at position. An out-of-range position only sends ad
     * events. Errors go to the SDK's global catcher.
     */
    public final void activatePage(int position) {
        a_2 playerView = player;
        int currentVersion = a_2.Q;
        VideoPlayerViewModel model = (VideoPlayerViewModel) playerView.getViewModel();
        model.getClass();
        Throwable error;
        try {
            model.cachingConstants.getClass();
            int i = position;
            // The loop starts and stops at position, so the body runs exactly once and prepares
            // only the current playable.
            while (true) {
                Playable playableOrNull = (Playable) CollectionsKt.getOrNull(model.playables, i);
                if (playableOrNull != null) {
                    model.prepareVideo(playableOrNull);
                }
                if (i == position) {
                    break;
                }
                i++;
            }
        } catch (Throwable prepareError) {
            try {
                BlazeSDK.INSTANCE.getGlobalThrowableCatcher$blazesdk_release().invoke(prepareError, null);
            } catch (Throwable reportError) {
                error = reportError;
                BlazeSDK.INSTANCE.getGlobalThrowableCatcher$blazesdk_release().invoke(error, null);
                return;
            }
        }
        try {
            // Ad events are sent before the bounds check, so they go out even when no playable
            // exists at position.
            model.sendAdEvents(position);
            Playable playableOrNull = (Playable) CollectionsKt.getOrNull(model.playables, position);
            if (playableOrNull == null) {
                return;
            }
            model.playVideo(playableOrNull);
        } catch (Throwable playError) {
            error = playError;
            BlazeSDK.INSTANCE.getGlobalThrowableCatcher$blazesdk_release().invoke(error, null);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        PlayerController playerController = player;
        // ViewPager2 scroll states are 0 idle, 1 dragging and 2 settling. Any other value is
        // ignored.
        if (state != 0) {
            if (state != 1) {
                if (state != 2) {
                    return;
                }
                int currentVersion = a_2.Q;
                VideoPlayerViewModel model = (VideoPlayerViewModel) playerController.getViewModel();
                model.getClass();
                return;
            }
            int currentVersion = a_2.Q;
            VideoPlayerViewModel model = (VideoPlayerViewModel) playerController.getViewModel();
            model.getClass();
            return;
        }
        // Run the page activation that was postponed until the pager was laid out.
        PendingAction pendingAction = this.pendingAction;
        if (pendingAction != null) {
            pendingAction.invoke();
        }
        int currentVersion = a_2.Q;
        VideoPlayerViewModel model = (VideoPlayerViewModel) playerController.getViewModel();
        model.getClass();
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // A positive pixel offset means the next page is partly on screen, so that page already
        // counts as reached.
        if (positionOffsetPixels > 0) {
            a_2 playerView = player;
            int currentVersion = a_2.Q;
            VideoPlayerViewModel model = (VideoPlayerViewModel) playerView.getViewModel();
            model.maxReachedPosition = Integer.max(model.maxReachedPosition, position + 1);
        }
    }

    @Override
    public final void onPageSelected(int position) {
        int currentVersion = a_2.Q;
        a_2 playerView = player;
        VideoPlayerViewModel model = (VideoPlayerViewModel) playerView.getViewModel();
        // maxReachedPosition only grows; scrolling back never lowers it.
        model.maxReachedPosition = Integer.max(model.maxReachedPosition, position);
        ViewPager2 viewPager2 = playerView.p.e;
        // If the pager is missing or not laid out, only the latest selection is kept, and it runs
        // on the next idle state.
        if (viewPager2 != null && ImageLoaderUtils.isLaidOut(viewPager2)) {
            activatePage(position);
            return;
        }
        this.pendingAction = new PendingAction(position, 1, this);
    }
}
