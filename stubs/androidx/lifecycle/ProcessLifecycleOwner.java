// Stands in for AndroidX lifecycle-process's ProcessLifecycleOwner (an AAR): the lifecycle of the
// whole process, created once and moved by its activities (started/resumed while any activity is).
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ProcessLifecycleOwner implements LifecycleOwner {
    private static ProcessLifecycleOwner instance = new ProcessLifecycleOwner();
    private final LifecycleRegistry registry = new LifecycleRegistry(this);
    private Application application;
    private int started;
    private int resumed;

    public static LifecycleOwner get() {
        return instance;
    }

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }

    /**
     * What the library's start-up initializer does: create the process lifecycle and follow the
     * activities, once per process (here, per application: each test's application starts anew).
     */
    public static synchronized void init(Application application) {
        if (instance.application == application) return;
        if (instance.application != null) instance = new ProcessLifecycleOwner();
        instance.application = application;
        final ProcessLifecycleOwner owner = instance;
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) {}
            @Override public void onActivityStarted(Activity activity) {
                if (++owner.started == 1) owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
            }
            @Override public void onActivityResumed(Activity activity) {
                if (++owner.resumed == 1) owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
            }
            @Override public void onActivityPaused(Activity activity) {
                if (--owner.resumed == 0) owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
            }
            @Override public void onActivityStopped(Activity activity) {
                if (--owner.started == 0) owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
    }
}
