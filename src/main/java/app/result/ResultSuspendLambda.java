/*
 * A coroutine body that reports success to an optional callback. When run, it invokes the callback
 * with a BlazeResult.Success wrapping Unit and completes with Unit, without suspending. create
 * makes a fresh instance bound to a new continuation, and invoke builds one through create and
 * runs its body straight away.
 */
package app.result;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

import com.ixsafen.blazesdk.shared.results.BlazeResult;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ResultSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 $callback;

    public ResultSuspendLambda(Function1 function1, Continuation continuation) {
        super(2, continuation);
        this.$callback = function1;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ResultSuspendLambda resultLambda = new ResultSuspendLambda(this.$callback, continuation);
        return resultLambda;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ResultSuspendLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed incoming result is rethrown here, so the callback is reached only when the
        // result is a success.
        ResultKt.throwOnFailure(obj);
        Unit unitValue = Unit.INSTANCE;
        Function1 function1 = this.$callback;
        // A null callback is allowed, and the body then just returns Unit.
        if (function1 != null) {
            function1.invoke(new BlazeResult.Success(unitValue));
        }
        return unitValue;
    }
}
