/*
 * Builds an int table once, when the class loads, indexed by BlazePlayerDisplayMode ordinal, which
 * switch code reads to pick a branch number; modes given no entry read 0.
 */
package app.player2;

import com.ixsafen.blazesdk.style.players.BlazePlayerDisplayMode;

// Enum ordinal lookup table for switches over BlazePlayerDisplayMode.
public abstract class DisplayModeSwitchMap {
    public static final int[] $SwitchMap$com$blaze$blazesdk$style$players$BlazePlayerDisplayMode;

    static {
        int[] is = new int[BlazePlayerDisplayMode.values().length];
        // Each write has its own NoSuchFieldError guard, so a constant missing from the enum at
        // run time leaves only its slot at 0 instead of failing class initialisation.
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
    }
}
