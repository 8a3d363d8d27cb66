/*
 * Continuation bound to a host: then forwards the host and the finished task to one of four static
 * ReactHostImpl members and returns their result.
 */
package react.host;

import com.facebook.react.runtime.ReactHostImpl;

import task.continuation.Continuation;
import task.continuation.Task2;

public final class HostContinuation implements Continuation {
    public final int kind;
    public final ReactHostImpl host;
    @Override
    public final Object then(Task2 task) {
        Object result;
        // Kinds 0, 1 and 2 pick H, x and A, and every other value falls to i.
        switch (kind) {
            case 0: result = ReactHostImpl.H(host, task);
            break;
            case 1: result = ReactHostImpl.x(host, task);
            break;
            case 2: result = ReactHostImpl.A(host, task);
            break;
            default: result = ReactHostImpl.i(host, task);
        }
        return result;
    }

    public HostContinuation(ReactHostImpl host, int kind) {
        this.kind = kind;
        this.host = host;
    }
}
