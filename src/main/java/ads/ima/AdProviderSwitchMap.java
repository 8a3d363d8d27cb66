/*
 * Class-load table from ad-provider enum ordinals to switch case numbers: the one listed constant
 * maps to 1 and every other to 0, and a constant missing at run time is skipped through
 * NoSuchFieldError.
 */
package ads.ima;

import com.ixsafen.blazesdk.ads.models.ui.BlazeAdProvider;

public abstract class AdProviderSwitchMap {
    public static final int[] $SwitchMap$com$blaze$blazesdk$ads$models$ui$BlazeAdProvider;

    static {
        int[] map = new int[BlazeAdProvider.values().length];
        try {
            map[BlazeAdProvider.ANIVIEW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$blaze$blazesdk$ads$models$ui$BlazeAdProvider = map;
    }
}
