/*
 * Continuation holding a host, a name and a one-argument function. Then hands all three, plus the
 * finished task, to ReactHostImpl.d for kind 0 or to ReactHostImpl.e for any other kind.
 */
package react.host;

import com.facebook.react.runtime.ReactHostImpl;

import kotlin.jvm.functions.Function1;

import task.continuation.Continuation;
import task.continuation.Task2;

public final class NamedContinuation implements Continuation {
    public final int kind;
    public final ReactHostImpl host;

    public final Function1 function;

    public final String name;
    @Override
    public final Object then(Task2 task) {
        Object result;
        switch (kind) {
            case 0: String name = this.name;
            Function1 function = this.function;
            result = ReactHostImpl.d(host, name, function, task);
            break;

            // The default branch reuses the locals declared in case 0. Their scope spans the whole
            // switch block, but they must be assigned again here because case 0 did not run.
            default:
            name = this.name;
            function = this.function;
            result = ReactHostImpl.e(host, name, function, task);
        }
        return result;
    }

    public NamedContinuation(ReactHostImpl host, String name, Function1 function, int kind) {
        this.kind = kind;
        this.host = host;
        this.name = name;
        this.function = function;
    }

}
