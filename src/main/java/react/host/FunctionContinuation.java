/*
 * Continuation that carries a two-argument function and a host. On then it forwards both, plus the
 * finished task, to one of six static ReactHostImpl members chosen by kind and returns that
 * result.
 */
package react.host;

import com.facebook.react.runtime.ReactHostImpl;

import kotlin.jvm.functions.Function2;

import task.continuation.Continuation;
import task.continuation.Task2;

public final class FunctionContinuation implements Continuation {
    public final int kind;
    public final Function2 function;
    public final ReactHostImpl host;
    @Override
    public final Object then(Task2 task) {
        Object result;
        // Kinds 0 through 4 each map to a distinct member, and every other value goes to R, so an
        // out-of-range kind still runs instead of failing.
        switch (kind) {
            case 0: result = ReactHostImpl.E(function, host, task);
            break;

            case 1: result = ReactHostImpl.C(function, host, task);
            break;

            case 2: result = ReactHostImpl.z(function, host, task);
            break;

            case 3: result = ReactHostImpl.J(function, host, task);
            break;

            case 4: result = ReactHostImpl.u(function, host, task);
            break;

            default: result = ReactHostImpl.R(function, host, task);
        }
        return result;
    }

    public FunctionContinuation(Function2 function, ReactHostImpl host, int kind) {
        this.kind = kind;
        this.function = function;
        this.host = host;
    }
}
