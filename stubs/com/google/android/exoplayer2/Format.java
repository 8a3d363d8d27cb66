// Stands in for ExoPlayer 2's Format: the MIME types and bitrate of one track.
package com.google.android.exoplayer2;

public class Format {
    public static final int NO_VALUE = -1;

    public final String containerMimeType;
    public final String sampleMimeType;
    public final int bitrate;

    public Format(String containerMimeType, String sampleMimeType, int bitrate) {
        this.containerMimeType = containerMimeType;
        this.sampleMimeType = sampleMimeType;
        this.bitrate = bitrate;
    }
}
