/*
 * Holds a PingCallback, a TouchState and a u_2 instance with an initially empty HashMap for
 * scheduled work; the constructor only stores them, and TAG is computed once from s_2.f.
 */
package app.work;

import androidx.work.s_2;
import androidx.work.u_2;

import java.util.HashMap;

import app.touch.TouchState;

public final class DelayedWorkTracker {

    public static final String TAG = s_2.f("DelayedWorkTracker");
    public final PingCallback scheduler;
    public final TouchState clock;
    public final u_2 workManager;
    public final HashMap scheduledWork;

    public DelayedWorkTracker(PingCallback scheduler, TouchState clock, u_2 workManager) {
        this.scheduler = scheduler;
        this.clock = clock;
        this.workManager = workManager;
        this.scheduledWork = new HashMap();
    }
}
