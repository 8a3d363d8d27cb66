package ad.session;

import java.util.List;

/**
 * Told of a skip and of a position change, with the session's breaks; both lists are untyped.
 */
public interface PodListener {
    void onSkip(List breaks);

    void onPositionChange(List breaks);
}
