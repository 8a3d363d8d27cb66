/*
 * Coroutine body that reports one ad error to the handler's delegate as text. create builds a
 * fresh copy bound to the same handler and error for each new continuation, invoke runs that copy,
 * and invokeSuspend does all the work in a single step without suspending.
 */
package ads.ima;

import com.ixsafen.ima.BlazeIMADelegate;
import com.ixsafen.ima.ImaHandler;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.Unit;

public final class AdErrorReportTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ImaHandler handler;
    public final Throwable error;


    public AdErrorReportTask(ImaHandler handler, Throwable th, Continuation continuation) {
        super(2, continuation);
        this.handler = handler;
        this.error = th;
    }


    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AdErrorReportTask(this.handler, this.error, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AdErrorReportTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result passed in on resumption is rethrown here, before the delegate is
        // touched.
        ResultKt.throwOnFailure(obj);
        BlazeIMADelegate blazeIMADelegate = this.handler.delegate;
        // With no delegate set, nothing is reported and the body completes with null instead of
        // Unit.
        if (blazeIMADelegate == null) {
            return null;
        }
        // Throwable.toString gives the class name, followed by ": " and the message when there is
        // one.
        blazeIMADelegate.onIMAAdError(this.error.toString());
        return Unit.INSTANCE;
    }
}
