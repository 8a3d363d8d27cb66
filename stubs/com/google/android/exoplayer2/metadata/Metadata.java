// Stands in for ExoPlayer 2's Metadata: the entries (ID3 frames and the like) read from the stream.
package com.google.android.exoplayer2.metadata;

public class Metadata {
    /** One metadata entry. */
    public interface Entry {
    }

    private final Entry[] entries;

    public Metadata(Entry... entries) {
        this.entries = entries;
    }

    public int length() { return entries.length; }

    public Entry get(int index) { return entries[index]; }
}
