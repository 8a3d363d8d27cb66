package app.text;

import app.flags.PlaybackFlags;

public class Flags extends PlaybackFlags {
    public boolean pinned;
    public boolean visible;
    public boolean zIndex;
    public boolean highlighted;

    /**
     * Clears the inherited started flag as well as this class's own four flags.
     */
    public void reset() {
        this.started = false;
        this.pinned = false;
        this.visible = false;
        this.zIndex = false;
        this.highlighted = false;
    }

    public Flags(int selectedStrategy) {
        super(selectedStrategy);
    }
}
