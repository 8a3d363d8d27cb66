package ad.session;

import java.util.List;

/**
 * Implementation of {@link PodListener} that ignores all changes
 */
public final class EmptyTrackingListener implements PodListener {

    /**
     * Both callbacks do nothing, so pod item changes go unobserved.
     */
    @Override
    public final void onItemsAdded(List items) {

    }

    @Override
    public final void onItemsRemoved(List items) {

    }
}
