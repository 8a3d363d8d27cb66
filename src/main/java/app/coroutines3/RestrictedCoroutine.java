package app.coroutines3;

import kotlin.coroutines.CoroutineContext;

import app.coroutines.Continuation;
import app.coroutines.EmptyContext;

/**
 * Restricted suspension allows no context elements. A completion with any other context is
 * rejected at construction; a null completion is allowed.
 */
public abstract class RestrictedCoroutine extends AbstractContinuation {
    @Override
    public CoroutineContext getContext() {
        return EmptyContext.INSTANCE;
    }

    public RestrictedCoroutine(Continuation continuation) {
        super(continuation);
        if (continuation != null && continuation.getContext() != EmptyContext.INSTANCE) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext".toString());
        }
    }
}
