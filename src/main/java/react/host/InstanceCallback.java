/*
 * Function1 that runs once a ReactInstance is available: invoke casts its argument to
 * ReactInstance and passes it, with the stored host, name and callback, to one of three static
 * ReactHostImpl members chosen by kind.
 */
package react.host;

import com.facebook.react.runtime.ReactHostImpl;
import com.facebook.react.runtime.ReactInstance;

import kotlin.jvm.functions.Function1;

public final class InstanceCallback implements Function1 {

    public final int kind;
    @Override
    public final Object invoke(Object instance) {
        Object result;
        HostCallback callback;
        // Kinds 0 and 1 pick o and M, and any other value goes to B. An argument that is not a
        // ReactInstance throws ClassCastException in every branch.
        switch (kind) {
            case 0: callback = this.callback;
            result = ReactHostImpl.o(host, name, callback, (ReactInstance)instance);
            break;

            case 1: callback = this.callback;
            result = ReactHostImpl.M(host, name, callback, (ReactInstance)instance);
            break;

            default:
            callback = this.callback;
            result = ReactHostImpl.B(host, name, callback, (ReactInstance)instance);
        }
        return result;
    }
    public final ReactHostImpl host;
    public final String name;
    public final HostCallback callback;
    public InstanceCallback(ReactHostImpl host, String name, HostCallback callback, int kind) {
        this.kind = kind;
        this.host = host;
        this.name = name;
        this.callback = callback;
    }

}
