package app.result;

import app.coroutines3.ContinuationImpl;
import app.coroutines2.CoroutineSingletons;
import app.dispatch2.CoroutineScope;
import app.unit.UnitValue;

import com.ixsafen.blazesdk.shared.results.BlazeResult;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Suspend lambda with no suspension point: it always finishes in one step and returns Unit.
 */
public final class ResultSuspendLambda extends ContinuationImpl implements Function2 {
    public final Function1 $callback;

    public ResultSuspendLambda(Function1 function1, app.continuation.Continuation continuation) {
        // Arity 2 matches invoke, which takes a scope and a continuation.
        super(2, continuation);
        this.$callback = function1;
    }

    @Override
    public final app.continuation.Continuation create(Object obj, app.continuation.Continuation continuation) {
        // Each call gets a new instance, so every run has its own continuation state.
        ResultSuspendLambda resultLambda = new ResultSuspendLambda(this.$callback, continuation);
        return resultLambda;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ResultSuspendLambda) create((CoroutineScope) obj, (app.continuation.Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure carried by the resumed value before the callback can run.
        app.runtime.CoroutineUtils.throwOnFailure(obj);
        UnitValue unitValue = UnitValue.INSTANCE;
        Function1 function1 = this.$callback;
        // The callback may be null; the lambda still completes with Unit.
        if (function1 != null) {
            function1.invoke(new BlazeResult.Success(unitValue));
        }
        return unitValue;
    }
}
