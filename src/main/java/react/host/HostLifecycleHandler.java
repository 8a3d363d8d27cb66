/*
 * Routes two host events to static ReactHostImpl members with the stored host: queue-thread
 * exceptions go to k, and a default back press goes to f.
 */
package react.host;

import com.facebook.react.bridge.queue.QueueThreadExceptionHandler;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.runtime.ReactHostImpl;

public final class HostLifecycleHandler implements QueueThreadExceptionHandler, DefaultHardwareBackBtnHandler {
    public final int kind;
    public final ReactHostImpl host;
    @Override
    public void handleException(Exception exception) {
        ReactHostImpl.k(host, exception);
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        ReactHostImpl.f(host);
    }

    public HostLifecycleHandler(ReactHostImpl host, int kind) {
        this.kind = kind;
        this.host = host;
    }
}
