package app.blaze.moments;

import androidx.viewpager2.widget.ViewPager2;

import app.blaze.dispatch.PlayerViewModel;
import player.PendingScrollAction;
import app.ui.ImageLoaderUtils;
import playables.Playable;
import util.CacheHolder;

import com.ixsafen.blazesdk.analytics.enums.EventNavigationDirection;
import com.ixsafen.blazesdk.shared.BlazeSDK;

import kotlin.collections.CollectionsKt;

/**
 * Page change callback that forwards page changes of the player's pager to its view model.
 */
public final class MomentsPageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final BlazePlayerFragment fragment;

    /**
     * Only the latest deferred selection is kept; each new one replaces the previous one.
     */
    public PendingScrollAction pendingScrollAction;

    public MomentsPageChangeCallback(final BlazePlayerFragment fragment) {
        super();

        this.fragment = fragment;
    }

    /**
     * Preloads the playables from the selected page on, updates the current page and reports the
     * selection together with its navigation direction.
     *
     * <p>Errors are passed to [BlazeSDK.INSTANCE.globalThrowableCatcher].
     */
    public final void dispatchPageSelected(int position) {
        PlayerViewModel viewModel = fragment.getViewModel();
        // Throws NullPointerException here, outside both catch blocks, when there is no view
        // model.
        viewModel.getClass();
        try {
            // Compute previous index from current playables for direction detection.
            Integer previousIndex = CacheHolder.indexOfId(viewModel.getPages(), viewModel.currentVideoId());
            EventNavigationDirection eventNavigationDirection;
            // A current id not found in the list counts as -1, so any selection then reads as
            // FORWARD.
            int safePrevious = (previousIndex == null ? -1 : previousIndex.intValue());

            // Equal positions also count as FORWARD. For example, previous 3 and position 2 give
            // BACKWARD.
            if (position < safePrevious) {
                eventNavigationDirection = EventNavigationDirection.BACKWARD;
            } else {
                eventNavigationDirection = EventNavigationDirection.FORWARD;
            }

            // Preload failures are reported separately, so the page update and the selection below
            // still run.
            try {
                int startPreloadIndex = position;
                // The window is inclusive at both ends: position 5 with count 2 preloads indices
                // 5, 6 and 7.
                int endPreloadIndex = position + viewModel.preloadWindow.count;
                // A negative count, or a sum that overflows, makes the end smaller than the start
                // and skips preloading.
                if (startPreloadIndex <= endPreloadIndex) {
                    int index = startPreloadIndex;
                    while (true) {
                        // Indices past the end of the list give null and are skipped.
                        Playable preloadedPlayable = CollectionsKt.getOrNull(viewModel.getPages(), index);

                        if (preloadedPlayable != null) {
                            viewModel.preload(preloadedPlayable);
                        }

                        if (index == endPreloadIndex) {
                            break;
                        }

                        index++;
                    }
                }
            } catch (Throwable throwable) {
                BlazeSDK.INSTANCE.getGlobalThrowableCatcher$blazesdk_release().invoke(throwable, null);
            }

            // The current page is set before the selection is reported.
            viewModel.setCurrentPage(position);

            Playable selected = CollectionsKt.getOrNull(viewModel.getPages(), position);
            if (selected != null) {
                viewModel.onPlayableSelected(selected, eventNavigationDirection);
            }
        } catch (Throwable throwable) {
            BlazeSDK.INSTANCE.getGlobalThrowableCatcher$blazesdk_release().invoke(throwable, null);
        }
    }

    /**
     * Pager state changes. When idle, user input is enabled again and a pending page selection
     * is run; while settling, user input is disabled.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager2.SCROLL_STATE_IDLE: {
                // Re-enable user input after settle.
                if (fragment.panelHost.viewPager != null) {
                    fragment.panelHost.viewPager.setUserInputEnabled(true);
                }

                PendingScrollAction pending = pendingScrollAction;

                if (pending != null) {
                    pending.invoke();
                }

                PlayerViewModel viewModel = fragment.getViewModel();
                viewModel.getClass();

                break;
            }
            case ViewPager2.SCROLL_STATE_DRAGGING: {
                PlayerViewModel viewModel = this.fragment.getViewModel();

                viewModel.getClass();
                break;
            }
            case ViewPager2.SCROLL_STATE_SETTLING:
                // Disable user input while settling.
                if (fragment.panelHost.viewPager != null) {
                    fragment.panelHost.viewPager.setUserInputEnabled(false);
                }

                PlayerViewModel viewModel = this.fragment.getViewModel();

                viewModel.getClass();
                break;
        }
    }

    /**
     * Records the furthest page reached while a page is being scrolled.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Offset pixels above zero mean the next page is partly on screen, so it counts as
        // reached.
        if (positionOffsetPixels > 0) {
            PlayerViewModel viewModel = this.fragment.getViewModel();
            int currentMax = viewModel.maxVisitedPage;

            // maxVisitedPage only grows. Scrolling from page 2 toward page 3 raises it to at least
            // 3.
            viewModel.maxVisitedPage = Integer.max(currentMax, position + 1);
        }
    }

    /**
     * Handles page selection. If the pager is laid out the selection is dispatched immediately;
     * otherwise it is kept until the pager becomes idle.
     */
    @Override
    public void onPageSelected(int position) {
        PlayerViewModel viewModel = this.fragment.getViewModel();
        int lastPosition = viewModel.maxVisitedPage;

        viewModel.maxVisitedPage = Integer.max(lastPosition, position);

        ViewPager2 viewPager = fragment.panelHost.viewPager;

        // Before the pager is laid out, dispatch waits for the next idle state.
        if (viewPager != null && ImageLoaderUtils.isLaidOut(viewPager)) {
            dispatchPageSelected(position);
        } else {
            pendingScrollAction = new PendingScrollAction(position, 3, this);
        }
    }
}
