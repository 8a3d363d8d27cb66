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
    /** While an IconClickFallbackImage is parsed: its properties, alt text and resource. */
    public Object items, text, resource;

    public ClickThrough(List clickTrackings, String clickThrough, List customClicks) {
        this.clickTrackings = clickTrackings == null ? Collections.emptyList() : clickTrackings;
        this.clickThrough = clickThrough;
        this.customClicks = customClicks == null ? Collections.emptyList() : customClicks;
    }

    /** A holder the parser fills (kind), with no click data. */
    public ClickThrough(int kind, boolean unused) {
        this(null, null, null);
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
