/*
 * Runnable whose kind, fixed at construction, picks one static no-argument call to run. The calls
 * are spread over ReactHostImpl, ReactInstanceManager and classes from other libraries.
 */
package react.host;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.runtime.ReactHostImpl;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;
import com.moengage.core.internal.lifecycle.LifecycleManager;

public final class HostRunnable implements Runnable {

    @Override
    public final void run() {

            // Kinds 0 to 4 each have a label, and 5 and every other value, negative ones included,
            // reach the default call on LifecycleManager.
            switch(kind) {
                case 0: ReactHostImpl.G();
                break;

                case 1: ReactInstanceManager.g();
                break;

                case 2: ReactInstanceManager.a();
                break;

                case 3: AlarmManagerSchedulerBroadcastReceiver.a();
                break;

                case 4: CrashlyticsWorker.c();
                break;

                default: LifecycleManager.c();
            }
    }

    public final int kind;
    public HostRunnable(int kind) {
        this.kind = kind;
    }
}
