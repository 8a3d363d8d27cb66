// Stands in for MoEngage's InitialisationHandler: a and b are its posted init steps; plain, nothing to set up.
package com.moengage.core.internal.initialisation;

import com.moengage.core.MoEngage;
import com.moengage.core.internal.model.SdkInstance;

public class InitialisationHandler {
    public static void a(SdkInstance sdkInstance, MoEngage.Builder builder) {
    }

    public static void b(SdkInstance sdkInstance, InitialisationHandler handler) {
    }
}
