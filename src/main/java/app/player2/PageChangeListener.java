/*
 * ViewPager2 callback that keeps the player's view model in step with paging. Selecting a page
 * raises the furthest position reached and, if the pager is laid out, activates that page by
 * preparing and playing its Playable. Otherwise it stores a PendingAction holding the position and
 * this listener, which runs on the next idle scroll state. Drag offsets also count toward the
 * furthest position.
 */
package app.player2;

import androidx.viewpager2.widget.ViewPager2;

import playables.Playable;
import app.player3.VideoPlayerControlsKt;
import app.player3.VideoPlayerViewModel;
import app.stories.player.PendingAction;
import app.ui.ImageLoaderUtils;
import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView;
import com.ixsafen.blazesdk.shared.BlazeSDK;

import kotlin.collections.CollectionsKt;

public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final VideosPlayerView player;
    /**
     * Holds at most one deferred action; a later selection made before layout overwrites the
     * earlier one.
     */
    public PendingAction pendingAction;

    public PageChangeListener(VideosPlayerView player) {
        super();
        this.player = player;
    }

    public final void activatePage(int position) {
        VideosPlayerView playerView = player;
        VideoPlayerViewModel model = (VideoPlayerViewModel) playerView.getViewModel();
        model.getClass();
        Throwable error;
        try {
            model.getCachingLevel().getClass();
            // The loop starts and stops at position, so it makes a single pass and prepares only
            // the page being activated.
            int i = position;
            while (true) {
                // getOrNull returns null for an index outside the page list, so an out-of-range
                // position skips the page instead of throwing.
                Playable playableOrNull = (Playable) CollectionsKt.getOrNull(model.getPages(), i);
                if (playableOrNull != null) {
                    VideoPlayerControlsKt.prepareVideo(model, playableOrNull);
                }
                if (i == position) {
                    break;
                }
                i++;
            }
        } catch (Throwable prepareError) {
            try {
                BlazeSDK.getGlobalThrowableCatcher().invoke(prepareError, null);
            } catch (Throwable reportError) {
                error = reportError;
                BlazeSDK.getGlobalThrowableCatcher().invoke(error, null);
                return;
            }
        }
        try {
            // Ad events are sent for the position even when no Playable exists there, because the
            // null check comes afterwards.
            model.sendAdEvents(position);
            Playable playableOrNull = (Playable) CollectionsKt.getOrNull(model.getPages(), position);
            if (playableOrNull == null) {
                return;
            }
            model.playVideo(playableOrNull);
        } catch (Throwable playError) {
            error = playError;
            BlazeSDK.getGlobalThrowableCatcher().invoke(error, null);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        VideosPlayerView playerController = player;
        // ViewPager2 states are 0 idle, 1 dragging and 2 settling. Dragging and settling only
        // fetch the view model, and any other value returns at once.
        if (state != 0) {
            if (state != 1) {
                if (state != 2) {
                    return;
                }
                VideoPlayerViewModel model = (VideoPlayerViewModel) playerController.getViewModel();
                model.getClass();
                return;
            }
            VideoPlayerViewModel model = (VideoPlayerViewModel) playerController.getViewModel();
            model.getClass();
            return;
        }
        // Run the page activation that was postponed until the pager was laid out, once.
        PendingAction pendingAction = this.pendingAction;
        if (pendingAction != null) {
            // The field is cleared before invoking, so the action runs once even if invoking it
            // leads back here.
            this.pendingAction = null;
            pendingAction.invoke();
        }
        VideoPlayerViewModel model = (VideoPlayerViewModel) playerController.getViewModel();
        model.getClass();
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // A positive pixel offset means the page after position is partly on screen, so it counts
        // as reached: at position 3 with a 40-pixel offset, maxReachedPosition becomes at least 4.
        if (positionOffsetPixels > 0) {
            VideosPlayerView playerView = player;
            VideoPlayerViewModel model = (VideoPlayerViewModel) playerView.getViewModel();
            model.setMaxReachedPosition(Integer.max(model.getMaxReachedPosition(), position + 1));
        }
    }

    @Override
    public final void onPageSelected(int position) {
        VideosPlayerView playerView = player;
        VideoPlayerViewModel model = (VideoPlayerViewModel) playerView.getViewModel();
        // Integer.max never lowers the value, so going back to page 1 after reaching page 5 leaves
        // it at 5.
        model.setMaxReachedPosition(Integer.max(model.getMaxReachedPosition(), position));
        ViewPager2 viewPager2 = playerView.getBinding().getViewPager();
        if (viewPager2 != null && ImageLoaderUtils.isLaidOut(viewPager2)) {
            activatePage(position);
            return;
        }
        this.pendingAction = new PendingAction(position, 1, this);
    }
}
