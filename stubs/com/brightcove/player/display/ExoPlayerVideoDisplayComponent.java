// Stands in for Brightcove's ExoPlayer display: buffer and bitrate settings are kept; no engine
// plays here, so there is no ExoPlayer.
package com.brightcove.player.display;

import com.brightcove.player.config.LoadControlConfig;
import com.google.android.exoplayer2.ExoPlayer;

public class ExoPlayerVideoDisplayComponent extends VideoDisplayComponent {
    private LoadControlConfig loadControlConfig;
    private int peakBitrate;

    public ExoPlayer getExoPlayer() { return null; }

    public void setLoadControlConfig(LoadControlConfig config) { loadControlConfig = config; }

    public LoadControlConfig getLoadControlConfig() { return loadControlConfig; }

    public void setPeakBitrate(int bitrate) { peakBitrate = bitrate; }

    public int getPeakBitrate() { return peakBitrate; }
}
