// Stands in for Brightcove's playback controller: whether ads are skipped on the next seek.
package com.brightcove.player.playback;

public class PlaybackController {
    private boolean adsDisabled;

    public boolean isAdsDisabled() { return adsDisabled; }

    public void setAdsDisabled(boolean adsDisabled) { this.adsDisabled = adsDisabled; }
}
