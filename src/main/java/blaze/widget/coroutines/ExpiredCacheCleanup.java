/*
 * A suspend lambda that receives a map from keys to dates, looks up the view model's key and calls
 * onExpired when that date is already in the past. create stores the incoming map on the new
 * instance, and invoke runs the body at once and returns Unit.
 */
package blaze.widget.coroutines;

import java.util.Date;
import java.util.HashMap;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public final class ExpiredCacheCleanup extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Only create sets this field, and the body relies on it being the HashMap passed to that
     * call.
     */
    public Object value;
    public final MomentsViewModel store;

    public ExpiredCacheCleanup(MomentsViewModel owner, Continuation completion) {
        super(2, completion);
        this.store = owner;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ExpiredCacheCleanup suspendLambda = new ExpiredCacheCleanup(this.store, completion);
        suspendLambda.value = value;
        return suspendLambda;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        ExpiredCacheCleanup suspendLambda = (ExpiredCacheCleanup) create(value, (Continuation) completion);
        Unit unitValue = Unit.INSTANCE;
        suspendLambda.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        HashMap map = (HashMap) this.value;
        MomentsViewModel store = this.store;
        Date date = (Date) map.get(store.getKey());
        // A missing key gives null and nothing happens. A date equal to now is not before it, so
        // only strictly earlier dates count as expired.
        if (date != null && date.before(new Date())) {
            store.onExpired();
        }
        return Unit.INSTANCE;
    }
}
