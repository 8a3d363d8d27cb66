// Stands in for ExoPlayer 2's ExoPlayerLibraryInfo: the library version string.
package com.google.android.exoplayer2;

public final class ExoPlayerLibraryInfo {
    public static final String VERSION = "2.19.1";

    private ExoPlayerLibraryInfo() {}
}
