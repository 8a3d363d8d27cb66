// Stands in for MoEngage's CoreController: app install/update statuses are kept; user deletion needs the server, so it is answered as failed.
package com.moengage.core.internal;

import android.content.Context;
import com.moengage.core.listeners.UserDeletionListener;
import com.moengage.core.model.AppStatus;
import com.moengage.core.model.UserDeletionData;
import java.util.ArrayList;
import java.util.List;

public class CoreController {
    public final List<AppStatus> appStatuses = new ArrayList<>();

    /** Deletes the user on the server: no server here, so the listener hears it failed. */
    public static void b(CoreController controller, Context context, UserDeletionListener listener) {
        listener.onResult(new UserDeletionData(false));
    }

    /** Tracks an install or update of the app. */
    public static void c(CoreController controller, Context context, AppStatus status) {
        synchronized (controller) { controller.appStatuses.add(status); }
    }
}
