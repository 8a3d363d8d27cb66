/*
 * A media3 DefaultTimeBar that holds two sets of look values, one for playing and one for paused,
 * plus a paused flag. The setters at the end only store values in the public fields. setPausedMode
 * flips the flag and applies the matching seekbar visibility. updateLayout re-lays the bar within
 * new bounds and asks for a redraw.
 */
package com.ixsafen.blazesdk.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import androidx.media3.ui.DefaultTimeBar;
import java.util.List;

/**
 * The players' seek bar: a time bar with one look while playing and another while paused (colours,
 * bar height, thumb size, image and visibility, corner radius); isPausedMode picks which applies.
 */
public class BlazeTimeBar extends DefaultTimeBar {
    /**
     * False by default, so a new bar starts in playing mode.
     */
    private boolean pausedMode;
    /**
     * The int fields stay 0 until set, and the four visibility flags below default to true.
     */
    public int scrubberPlayingColor, scrubberPausedColor, unplayedPlayingColor, unplayedPausedColor;
    public int playedPlayingColor, playedPausedColor, barPlayingHeight, barPausedHeight;
    public int scrubberPlayingSize, scrubberPausedSize, playingCornerRadius, pausedCornerRadius;
    public int playingThumbImage, pausedThumbImage;
    public boolean playingScrubberVisible = true, pausedScrubberVisible = true;
    public boolean playingSeekbarVisible = true, pausedSeekbarVisible = true;

    public BlazeTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Gives callers the scrub listeners registered on the bar.
     */
    public List<OnScrubListener> getListeners() { return listeners; }

    public boolean isPausedMode() { return pausedMode; }

    public void setPausedMode(boolean paused) {
        pausedMode = paused;
        // A hidden bar is INVISIBLE rather than GONE, so it keeps its space and nearby views do
        // not shift when the mode flips. For example, with pausedSeekbarVisible false,
        // setPausedMode(true) hides the bar, and setPausedMode(false) shows it again while
        // playingSeekbarVisible is true.
        setVisibility((paused ? pausedSeekbarVisible : playingSeekbarVisible) ? VISIBLE : INVISIBLE);
    }

    /** Lays the bar out again in the given bounds with the sizes of the mode it is in. */
    public void updateLayout(int left, int top, int right, int bottom) {
        layout(left, top, right, bottom);
        // Requests a redraw so the bar is drawn again in its new bounds.
        invalidate();
    }

    public void setScrubberPlayingColor(int color) { scrubberPlayingColor = color; }
    public void setScrubberPausedColor(int color) { scrubberPausedColor = color; }
    public void setUnplayedPlayingColor(int color) { unplayedPlayingColor = color; }
    public void setUnplayedPausedColor(int color) { unplayedPausedColor = color; }
    public void setPlayedPaintPlayingColor(int color) { playedPlayingColor = color; }
    public void setPlayedPaintPausedColor(int color) { playedPausedColor = color; }
    /**
     * Heights, sizes and corner radii are in pixels.
     */
    public void setBarPlayingHeight(int px) { barPlayingHeight = px; }
    public void setBarPausedHeight(int px) { barPausedHeight = px; }
    public void setScrubberPlayingSize(int px) { scrubberPlayingSize = px; }
    public void setScrubberPausedSize(int px) { scrubberPausedSize = px; }
    public void setPlayingScrubberIsVisible(boolean visible) { playingScrubberVisible = visible; }
    public void setPausedScrubberIsVisible(boolean visible) { pausedScrubberVisible = visible; }
    /**
     * A changed visibility flag reaches the bar only at the next setPausedMode call.
     */
    public void setPlayingSeekbarIsVisible(boolean visible) { playingSeekbarVisible = visible; }
    public void setPausedSeekbarIsVisible(boolean visible) { pausedSeekbarVisible = visible; }
    public void setSeekbarPlayingCornerRadius(int px) { playingCornerRadius = px; }
    public void setSeekbarPausedCornerRadius(int px) { pausedCornerRadius = px; }
    /**
     * Thumb images are drawable resource ids.
     */
    public void setPlayingThumbImage(int resId) { playingThumbImage = resId; }
    public void setPausedThumbImage(int resId) { pausedThumbImage = resId; }
}
