package app.coroutines3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** A coroutine frame that runs in the context it is given rather than its completion's. */
public abstract class ContextRestrictedCoroutine<T> extends ContinuationImpl {
    public ContextRestrictedCoroutine(CoroutineContext context, Continuation<T> completion) {
        super((Continuation) completion, context);
    }
}
