// Stands in for ExoPlayer 2's Timeline: the windows and periods of what the player plays, here held
// as lists given to the constructor.
package com.google.android.exoplayer2;

import java.util.Collections;
import java.util.List;

public class Timeline {
    public static final Timeline EMPTY = new Timeline(Collections.emptyList(), Collections.emptyList());

    private final List<Window> windows;
    private final List<Period> periods;

    public Timeline(List<Window> windows, List<Period> periods) {
        this.windows = windows;
        this.periods = periods;
    }

    public boolean isEmpty() { return windows.isEmpty(); }

    public int getWindowCount() { return windows.size(); }

    public Window getWindow(int index, Window window) {
        window.windowStartTimeMs = windows.get(index).windowStartTimeMs;
        return window;
    }

    public Period getPeriod(int index, Period period) {
        period.positionInWindowMs = periods.get(index).positionInWindowMs;
        return period;
    }

    public static class Window {
        public long windowStartTimeMs;
    }

    public static class Period {
        public long positionInWindowMs;
    }
}
