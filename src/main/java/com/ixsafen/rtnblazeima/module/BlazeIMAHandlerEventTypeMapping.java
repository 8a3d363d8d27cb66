/*
 * Builds a lookup once, when the class loads, from each BlazeIMAHandlerEventType ordinal to a case
 * number from 1 to 13, giving an int that a switch can use in place of the enum. The array is
 * sized from values(), so it covers every constant present at runtime. Slots for constants that
 * are not listed stay 0.
 */
package com.ixsafen.rtnblazeima.module;

import com.ixsafen.blazesdk.ads.ima.BlazeIMAHandlerEventType;

public abstract class BlazeIMAHandlerEventTypeMapping {

    // Maps each event type's ordinal to its switch case index.
    public static final int[] $SwitchMap$com$blaze$blazesdk$ads$ima$BlazeIMAHandlerEventType;

    static {
        int[] map = new int[BlazeIMAHandlerEventType.values().length];
        // Each write has its own catch for NoSuchFieldError, so a constant missing from the enum
        // at runtime leaves its case unset while the other entries are still filled. For example,
        // AD_CLICKED's ordinal slot receives 3.
        try {
            map[BlazeIMAHandlerEventType.AD_STARTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[BlazeIMAHandlerEventType.ALL_ADS_COMPLETED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[BlazeIMAHandlerEventType.AD_CLICKED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[BlazeIMAHandlerEventType.AD_COMPLETED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[BlazeIMAHandlerEventType.AD_LOADED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[BlazeIMAHandlerEventType.AD_PAUSED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            map[BlazeIMAHandlerEventType.AD_RESUMED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            map[BlazeIMAHandlerEventType.AD_SKIPPED.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            map[BlazeIMAHandlerEventType.AD_TAPPED.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            map[BlazeIMAHandlerEventType.AD_FIRST_QUARTILE.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            map[BlazeIMAHandlerEventType.AD_MIDPOINT.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            map[BlazeIMAHandlerEventType.AD_THIRD_QUARTILE.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            map[BlazeIMAHandlerEventType.AD_REQUESTED.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$blaze$blazesdk$ads$ima$BlazeIMAHandlerEventType = map;
    }
}
