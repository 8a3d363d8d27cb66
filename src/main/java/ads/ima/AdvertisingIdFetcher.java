/*
 * Coroutine body that looks up the advertising ID info through Google Play services for the stored
 * Context and returns the Info object as its result. create binds a fresh copy to each
 * continuation, invoke runs that copy, and the lookup finishes in one step without suspending.
 */
package ads.ima;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.Unit;

public final class AdvertisingIdFetcher extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Context context;

    public AdvertisingIdFetcher(final Context context,
                                final Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Continuation create(final Object obj,
                                     Continuation continuation) {
        return new AdvertisingIdFetcher(context, continuation);
    }

    @Override
    public final Object invoke(final Object obj, Object obj2) {
        return ((AdvertisingIdFetcher) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        try {
            Object coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            // A failure result passed in on resumption is rethrown here and then goes through the
            // catch unchanged.
            ResultKt.throwOnFailure(result);
            return AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (final Throwable e) {
            // The lookup declares checked exceptions such as IOException; rethrow lets them escape
            // unwrapped, and the throw keyword gives the compiler the exit it needs in place of a
            // return value.
            throw rethrow(e);
        }
    }

    // Rethrows checked exceptions from the lookup without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the unchecked cast never fails at
        // run time and the original exception type reaches the caller.
        throw (T) thrown;
    }
}
