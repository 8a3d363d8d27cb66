/*
 * Builds the PlayerMode table that ModeChangeHandler reads when the class loads: slot 0 holds
 * branch 1, slot 1 holds branch 2, and any further slots stay 0.
 */
package app.player2;

import app.player3.PlayerMode;

// Enum ordinal lookup table for switches over PlayerMode.
public abstract class ImmersiveSwitchMap {
    public static final int[] $SwitchMap$app$player3$PlayerMode;

    static {
        int[] is = new int[PlayerMode.values().length];
        try {
            is[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            PlayerMode mode = PlayerMode.IMMERSIVE_ON;
            is[1] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$player3$PlayerMode = is;
    }
}
