/*
 * Builds the ordinal-to-case tables that switch statements over the player display mode and player
 * status enums index into; case numbers start at 1.
 */
package app.blaze.moments;

import app.blaze.player.PlayerStatus;
import com.ixsafen.blazesdk.style.players.BlazePlayerDisplayMode;

public abstract class SwitchMaps {
    public static final int[] $SwitchMap$com$blaze$blazesdk$style$players$BlazePlayerDisplayMode;
    public static final int[] $SwitchMap$app$blaze$player$PlayerStatus;

    static {
        // The array is sized by values(), so every ordinal has a slot; any ordinal that is not
        // assigned stays 0, which selects the switch's default branch.
        int[] displayModeMap = new int[BlazePlayerDisplayMode.values().length];
        // Each store has its own try, so a NoSuchFieldError for a constant absent at run time
        // skips only that entry instead of failing class initialization.
        try {
            displayModeMap[BlazePlayerDisplayMode.FIXED_RATIO_9_16.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            displayModeMap[BlazePlayerDisplayMode.RESIZE_ASPECT_FILL_CENTER_CROP.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            displayModeMap[2] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        $SwitchMap$com$blaze$blazesdk$style$players$BlazePlayerDisplayMode = displayModeMap;
        int[] statusMap = new int[PlayerStatus.values().length];
        try {
            statusMap[0] = 1;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            statusMap[1] = 2;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            statusMap[2] = 3;
        } catch (NoSuchFieldError unused6) {
        }
        try {
            statusMap[3] = 4;
        } catch (NoSuchFieldError unused7) {
        }
        $SwitchMap$app$blaze$player$PlayerStatus = statusMap;
    }
}
