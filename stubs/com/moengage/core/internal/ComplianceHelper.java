// Stands in for MoEngage's ComplianceHelper: remembers the data clears and the SDK status asked for; no data is held to clear.
package com.moengage.core.internal;

import android.content.Context;
import com.moengage.core.internal.model.ComplianceType;
import com.moengage.core.internal.model.SdkStatus;
import java.util.ArrayList;
import java.util.List;

public class ComplianceHelper {
    public final List<ComplianceType> cleared = new ArrayList<>();
    public SdkStatus status;

    /** Clears the data the compliance type asks to remove. */
    public static void d(ComplianceHelper helper, Context context, ComplianceType type) {
        synchronized (helper) { helper.cleared.add(type); }
    }

    /** Turns the SDK's features on or off as the status says. */
    public static void c(ComplianceHelper helper, Context context, SdkStatus status) {
        helper.status = status;
    }
}
