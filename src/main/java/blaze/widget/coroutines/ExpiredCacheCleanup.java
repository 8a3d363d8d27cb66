package blaze.widget.coroutines;

import java.util.Date;
import java.util.HashMap;

import app.coroutines2.CoroutineSingletons;
import app.coroutines3.ContinuationImpl;

import kotlin.jvm.functions.Function2;

import app.util.CoroutineUtils;

import app.runtime.UnitValue;

import app.coroutines.Continuation;

/**
 * Two-argument suspend lambda. create stores the first argument, a HashMap from keys to expiry
 * dates, in value, and invokeSuspend checks the view model's key against it.
 */
public final class ExpiredCacheCleanup extends ContinuationImpl implements Function2 {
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
        UnitValue unitValue = UnitValue.INSTANCE;
        suspendLambda.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(result);
        HashMap map = (HashMap) this.value;
        MomentsViewModel store = this.store;
        Date date = (Date) map.get(store.getKey());
        // A missing entry never counts as expired. Only a date strictly before now triggers
        // onExpired.
        if (date != null && date.before(new Date())) {
            store.onExpired();
        }
        return UnitValue.INSTANCE;
    }
}
