/*
 * Callable that, when run, passes its host to static ReactHostImpl.v for kind 0 or to
 * ReactHostImpl.p for any other kind, and returns the result.
 */
package react.host;

import com.facebook.react.runtime.ReactHostImpl;

import java.util.concurrent.Callable;

public final class HostCallable implements Callable {
    public final int kind;
    public final ReactHostImpl host;
    @Override
    public final Object call() {
        Object result;
        switch (kind) {
            case 0: result = ReactHostImpl.v(host);
            break;
            default: result = ReactHostImpl.p(host);
        }
        return result;
    }

    public HostCallable(ReactHostImpl host, int kind) {
        this.kind = kind;
        this.host = host;
    }
}
