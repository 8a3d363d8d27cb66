package ad.session;

import java.util.List;

/**
 * Notified with pod items added or removed; both lists are untyped.
 */
public interface PodListener {
    void onItemsAdded(List podItems);

    void onItemsRemoved(List podItems);
}
