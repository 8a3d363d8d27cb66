/*
 * A suspend lambda that reloads the preferences stored under the view model's key and hands them
 * to update, finishing without suspending. Its first parameter is accepted but not stored. create
 * builds a new instance on the given continuation, and invoke runs its body immediately and
 * returns Unit.
 */
package blaze.widget.coroutines;

import app.prefs.Prefs;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public final class SessionSyncLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MomentsViewModel store;

    public SessionSyncLambda(MomentsViewModel store, Continuation completion) {
        super(2, completion);
        this.store = store;
    }

    @Override
    public final Continuation create(Object script, Continuation completion) {
        return new SessionSyncLambda(this.store, completion);
    }

    @Override
    public final Object invoke(Object script, Object p1) {
        SessionSyncLambda suspendLambda = (SessionSyncLambda) create(script, (Continuation) p1);
        Unit unitValue = Unit.INSTANCE;
        suspendLambda.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        MomentsViewModel that = this.store;
        String key = that.getKey();
        // The key is read when the body runs, so a key change on the view model between creation
        // and running is picked up.
        that.update(Prefs.load(key));
        return Unit.INSTANCE;
    }
}
