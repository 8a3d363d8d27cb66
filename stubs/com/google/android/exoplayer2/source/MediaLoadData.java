// Stands in for ExoPlayer 2's MediaLoadData: what a load of media was for (track type, format).
package com.google.android.exoplayer2.source;

public class MediaLoadData {
    public final int trackType;

    public MediaLoadData(int trackType) {
        this.trackType = trackType;
    }
}
