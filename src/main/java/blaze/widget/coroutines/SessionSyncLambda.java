package blaze.widget.coroutines;

import app.prefs.Prefs;

import app.coroutines2.CoroutineSingletons;
import app.coroutines3.ContinuationImpl;

import kotlin.jvm.functions.Function2;

import app.util.CoroutineUtils;

import app.runtime.UnitValue;

import app.coroutines.Continuation;

/**
 * Two-argument suspend lambda that loads the preferences stored under the view model's key and
 * passes them to update. create drops the first argument.
 */
public final class SessionSyncLambda extends ContinuationImpl implements Function2 {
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
        UnitValue unitValue = UnitValue.INSTANCE;
        suspendLambda.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(result);
        MomentsViewModel that = this.store;
        // The key is read once, so load and update see the same value.
        String key = that.getKey();
        that.update(Prefs.load(key));
        return UnitValue.INSTANCE;
    }
}
