package ad.session;

import java.util.Collections;
import java.util.List;

/**
 * The click data of a creative or icon: the click-through URL with its tracking and custom click URLs.
 */
public final class ClickThrough {
    public final List clickTrackings;
    public final String clickThrough;
    public final List customClicks;

    public ClickThrough(List clickTrackings, String clickThrough, List customClicks) {
        this.clickTrackings = clickTrackings == null ? Collections.emptyList() : clickTrackings;
        this.clickThrough = clickThrough;
        this.customClicks = customClicks == null ? Collections.emptyList() : customClicks;
    }

    /** No click data. */
    public ClickThrough(int unused) {
        this(null, null, null);
    }

    @Override
    public String toString() {
        return "\nClickThrough: " + clickThrough + "\nClickTracking: " + clickTrackings + "\nCustomClick: " + customClicks;
    }
}
