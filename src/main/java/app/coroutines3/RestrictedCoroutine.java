/*
 * Base for restricted-suspension continuations: getContext always reports the empty context, and
 * the constructor rejects a parent whose context is anything else.
 */
package app.coroutines3;

import kotlin.coroutines.CoroutineContext;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;

public abstract class RestrictedCoroutine<T> extends BaseContinuationImpl {
    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    public RestrictedCoroutine(Continuation continuation) {
        super(continuation);
        // A null parent is accepted, and the identity check works because EmptyCoroutineContext is
        // a singleton.
        if (continuation != null && continuation.getContext() != EmptyCoroutineContext.INSTANCE) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext".toString());
        }
    }
}
