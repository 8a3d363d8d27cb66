// Stands in for MoEngage's MoEIntegrationHelper: keeps the integration data handed to each workspace.
package com.moengage.core.internal.integrations;

import com.moengage.core.internal.model.SdkInstance;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MoEIntegrationHelper {
    public final List<Map<?, ?>> received = new ArrayList<>();

    public static void a(MoEIntegrationHelper helper, SdkInstance sdkInstance, Map<?, ?> data) {
        synchronized (helper) { helper.received.add(data); }
    }
}
