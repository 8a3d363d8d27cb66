package ad.session;

import java.util.List;

/**
 * Implementation of {@link PodListener} that ignores all changes
 */
public final class EmptyTrackingListener implements PodListener {

    /**
     * Both callbacks do nothing, so skips and position changes go unobserved.
     */
    @Override
    public final void onSkip(List items) {

    }

    @Override
    public final void onPositionChange(List items) {

    }
}
