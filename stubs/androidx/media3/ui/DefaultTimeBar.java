// Stands in for Media3 UI's DefaultTimeBar: a view keeping a position and a duration, telling its
// listeners of scrubs made through scrubTo.
package androidx.media3.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

public class DefaultTimeBar extends View implements TimeBar {
    protected final List<OnScrubListener> listeners = new ArrayList<>();
    private long position;
    private long duration;

    public DefaultTimeBar(Context context) {
        super(context);
    }

    public DefaultTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addListener(OnScrubListener listener) {
        listeners.add(listener);
    }

    @Override
    public void setPosition(long position) {
        this.position = position;
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getPosition() {
        return position;
    }

    public long getDuration() {
        return duration;
    }

    /** A drag from the current position through [positions], ended at the last one. */
    public void scrubTo(long... positions) {
        for (OnScrubListener l : listeners) l.onScrubStart(this, position);
        for (long p : positions) {
            position = Math.max(0, Math.min(p, duration));
            for (OnScrubListener l : listeners) l.onScrubMove(this, position);
        }
        for (OnScrubListener l : listeners) l.onScrubStop(this, position, false);
    }
}
