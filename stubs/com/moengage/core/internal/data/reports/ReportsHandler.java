// Stands in for MoEngage's ReportsHandler: batches a workspace's data and asks for a sync through ReportsManager.
package com.moengage.core.internal.data.reports;

import android.content.Context;
import com.moengage.core.internal.model.SdkInstance;

public class ReportsHandler {
    public final SdkInstance sdkInstance;

    public ReportsHandler(SdkInstance sdkInstance) {
        this.sdkInstance = sdkInstance;
    }

    public static void a(ReportsHandler handler, Context context, ReportSyncTriggerPoint triggerPoint) {
        ReportsManager.INSTANCE.createBatchAndAsyncServerSync(context, handler.sdkInstance, triggerPoint, false);
    }
}
