/*
 * Builds three ordinal-indexed int tables when the class loads, which switch code reads for the
 * player display mode, the heading text's content source and the CTA icon's positioning. A slot
 * left at 0 marks a constant with no branch number.
 */
package app.player2;

import com.ixsafen.blazesdk.style.players.BlazePlayerDisplayMode;
import com.ixsafen.blazesdk.style.players.videos.BlazeVideosPlayerCtaIconStyle;
import com.ixsafen.blazesdk.style.players.videos.BlazeVideosPlayerHeadingTextStyle;

// Enum ordinal lookup tables for switches over player style enums.
public abstract class StyleSwitchMaps {
    public static final int[] $SwitchMap$com$blaze$blazesdk$style$players$BlazePlayerDisplayMode;
    public static final int[] $SwitchMap$com$blaze$blazesdk$style$players$videos$BlazeVideosPlayerHeadingTextStyle$BlazeContentSource;
    public static final int[] $SwitchMap$com$blaze$blazesdk$style$players$videos$BlazeVideosPlayerCtaIconStyle$BlazeIconPositioning;

    static {
        // The display-mode entries are written the same way as in DisplayModeSwitchMap.
        int[] is = new int[BlazePlayerDisplayMode.values().length];
        // Each write has its own NoSuchFieldError guard, so a constant missing from the enum at
        // run time leaves only its slot at 0.
        try {
            is[BlazePlayerDisplayMode.FIXED_RATIO_9_16.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[BlazePlayerDisplayMode.RESIZE_ASPECT_FILL_CENTER_CROP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            BlazePlayerDisplayMode mode = BlazePlayerDisplayMode.FIXED_RATIO_9_16;
            is[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$blaze$blazesdk$style$players$BlazePlayerDisplayMode = is;
        int[] is1 = new int[BlazeVideosPlayerHeadingTextStyle.BlazeContentSource.values().length];
        try {
            // Only TITLE gets branch 1; every other content source reads 0.
            is1[BlazeVideosPlayerHeadingTextStyle.BlazeContentSource.TITLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$blaze$blazesdk$style$players$videos$BlazeVideosPlayerHeadingTextStyle$BlazeContentSource = is1;
        int[] is2 = new int[BlazeVideosPlayerCtaIconStyle.BlazeIconPositioning.values().length];
        try {
            // Only START gets branch 1; every other icon positioning reads 0.
            is2[BlazeVideosPlayerCtaIconStyle.BlazeIconPositioning.START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$blaze$blazesdk$style$players$videos$BlazeVideosPlayerCtaIconStyle$BlazeIconPositioning = is2;
    }
}
