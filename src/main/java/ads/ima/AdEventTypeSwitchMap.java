/*
 * Builds, once at class load, a table from each IMA AdEventType ordinal to a fixed case number
 * from 1 to 12. A switch can then use stable numbers whatever order the library declares its
 * constants in. Types not listed keep 0.
 */
package ads.ima;

import com.google.ads.interactivemedia.v3.api.AdEvent;

public abstract class AdEventTypeSwitchMap {
    public static final int[] $SwitchMap$com$google$ads$interactivemedia$v3$api$AdEvent$AdEventType;

    static {
        // Sized from the linked library's own enum, so every ordinal indexes in range; for
        // example, if LOADED had ordinal 4, map[4] would become 1.
        int[] map = new int[AdEvent.AdEventType.values().length];
        // Each entry sits in its own try, so a constant missing from the linked library raises
        // NoSuchFieldError, skips only that entry and leaves it 0.
        try {
            map[AdEvent.AdEventType.LOADED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[AdEvent.AdEventType.ALL_ADS_COMPLETED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[AdEvent.AdEventType.CLICKED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[AdEvent.AdEventType.COMPLETED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[AdEvent.AdEventType.PAUSED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[AdEvent.AdEventType.RESUMED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            map[AdEvent.AdEventType.SKIPPED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            map[AdEvent.AdEventType.STARTED.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            map[AdEvent.AdEventType.TAPPED.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            map[AdEvent.AdEventType.FIRST_QUARTILE.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            map[AdEvent.AdEventType.MIDPOINT.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            map[AdEvent.AdEventType.THIRD_QUARTILE.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$google$ads$interactivemedia$v3$api$AdEvent$AdEventType = map;
    }
}
