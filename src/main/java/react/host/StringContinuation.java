/*
 * Continuation that forwards its function, host, name and the finished task to one of three static
 * ReactHostImpl members picked by kind, and returns the result.
 */
package react.host;

import com.facebook.react.runtime.ReactHostImpl;

import kotlin.jvm.functions.Function2;

import task.continuation.Continuation;
import task.continuation.Task2;

public final class StringContinuation implements Continuation {
    public final int kind;
    public final ReactHostImpl host;
    public final Function2 function;
    public final String name;
    @Override
    public final Object then(Task2 task) {
        Object result;
        // Kinds 0 and 1 go to K and D, and every other kind goes to j, including the 2 set by the
        // shorter constructor.
        switch (kind) {
            case 0: Function2 function = this.function;
            String name = this.name;
            result = ReactHostImpl.K(function, host, name, task);
            break;

            case 1:
            function = this.function;
            name = this.name;
            result = ReactHostImpl.D(function, host, name, task);
            break;

            default: result = ReactHostImpl.j(this.function, this.host, this.name, task);
        }
        return result;
    }

    public StringContinuation(ReactHostImpl host, Function2 function, String name, int kind) {
        this.kind = kind;
        this.host = host;
        this.function = function;
        this.name = name;
    }

    /**
     * Takes function before host, unlike the main constructor, and always sets kind 2.
     */
    public StringContinuation(Function2 function, ReactHostImpl host, String name) {
        this(host, function, name, 2);
    }
}
