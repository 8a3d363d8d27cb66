/*
 * A suspend lambda with no parameters of its own that clears the stored preferences under the view
 * model's key and finishes without suspending. invoke builds a fresh copy bound to the given
 * continuation, runs its body directly and returns Unit.
 */
package blaze.widget.coroutines;

import app.prefs.Prefs;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function1;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public final class ClearSessionLambda extends SuspendLambda implements Function1<Object, Object> {
    public final MomentsViewModel store;

    public ClearSessionLambda(MomentsViewModel created, Continuation completion) {
        super(1, completion);
        this.store = created;
    }

    @Override
    public final Continuation create(Continuation completion) {
        return new ClearSessionLambda(this.store, completion);
    }

    @Override
    public final Object invoke(Object completion) {
        ClearSessionLambda suspendLambda = new ClearSessionLambda((MomentsViewModel) this.store, (Continuation) completion);
        Unit unitValue = Unit.INSTANCE;
        suspendLambda.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed result carries a failure, before any work is done.
        ResultKt.throwOnFailure(result);
        MomentsViewModel store = this.store;
        // The key is taken from the view model when the body runs, not at construction.
        Prefs.clear(store.getKey());
        return Unit.INSTANCE;
    }
}
