/*
 * Continuation that, once the task finishes, calls one of two static ReactHostImpl members with
 * the stored value and the task, and returns what that call returns.
 */
package react.host;

import com.facebook.react.runtime.ReactHostImpl;

import kotlin.jvm.functions.Function1;

import task.continuation.Continuation;
import task.continuation.Task2;

public final class ExceptionContinuation implements Continuation {
    public final int kind;
    public final Object value;
    @Override
    public final Object then(Task2 task) {
        Object result;
        switch (kind) {
            // Kind 0 casts value to Exception and any other kind casts it to Function1, so value
            // must match the kind or then throws ClassCastException.
            case 0: result = ReactHostImpl.w((Exception)value, task);
            break;

            default: result = ReactHostImpl.I((Function1)value, task);
        }
        return result;
    }

    public ExceptionContinuation(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }
}
