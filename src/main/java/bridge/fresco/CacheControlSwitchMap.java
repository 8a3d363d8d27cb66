/*
 * Builds a lookup table that maps each ImageCacheControl constant's ordinal to a small case
 * number, which a switch over ImageCacheControl can use. It also fills a second table for
 * ImageMode the same way, but keeps that table only in a local variable.
 */
package bridge.fresco;

import com.facebook.react.modules.fresco.ImageCacheControl;

public abstract class CacheControlSwitchMap {
    public static final int[] $SwitchMap$com$facebook$react$modules$fresco$ImageCacheControl;

    static {
        // The array is sized from values(), so every constant has a slot. Slots that are never set
        // stay 0, which matches no case. NoSuchFieldError is caught so that a missing constant
        // leaves its slot at 0 instead of failing class initialisation.
        int[] cacheControlMap = new int[ImageCacheControl.values().length];
        try {
            cacheControlMap[ImageCacheControl.ONLY_IF_CACHED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$facebook$react$modules$fresco$ImageCacheControl = cacheControlMap;
        // Index 0 gets case 1 and index 1 gets case 2, written as fixed ordinals.
        int[] modeMap = new int[ImageMode.values().length];
        try {
            modeMap[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ImageMode mode = ImageMode.AUTO;
            modeMap[1] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
