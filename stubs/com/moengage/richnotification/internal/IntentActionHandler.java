// Stands in for MoEngage rich notification's IntentActionHandler: b is its posted action step; plain.
package com.moengage.richnotification.internal;

import com.moengage.core.internal.model.SdkInstance;

public class IntentActionHandler {
    public static void b(SdkInstance sdkInstance, IntentActionHandler handler) {
    }
}
