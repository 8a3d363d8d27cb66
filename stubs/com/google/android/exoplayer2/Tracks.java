// Stands in for ExoPlayer 2's Tracks: the track groups of what plays, with their formats and which
// tracks are selected.
package com.google.android.exoplayer2;

import java.util.List;

/**
 * Unlike ExoPlayer's Tracks, a group here is built from formats, not a TrackGroup, and has no
 * support levels.
 */
public class Tracks {
    private final List<Group> groups;

    public Tracks(List<Group> groups) {
        this.groups = groups;
    }

    public List<Group> getGroups() { return groups; }

    public static class Group {
        public final int length;
        private final Format[] formats;
        private final boolean[] selected;
        private final boolean adaptiveSupported;

        public Group(Format[] formats, boolean[] selected, boolean adaptiveSupported) {
            this.length = formats.length;
            this.formats = formats;
            this.selected = selected;
            this.adaptiveSupported = adaptiveSupported;
        }

        public Format getTrackFormat(int index) { return formats[index]; }

        public boolean isTrackSelected(int index) { return selected[index]; }

        public boolean isSelected() {
            for (boolean s : selected) if (s) return true;
            return false;
        }

        public boolean isAdaptiveSupported() { return adaptiveSupported; }
    }
}
