/*
 * Serves as a coroutine exception handler that forwards each throwable it is given to the global
 * throwable catcher from the shared SDK class, passing null as the second argument.
 */
package analytics.dispatch;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlin.coroutines.CoroutineContext;
import com.ixsafen.blazesdk.shared.BlazeSDK;

public final class ThrowableReportingHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public ThrowableReportingHandler(CoroutineExceptionHandler.Key key) {
        super(key);
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable th) {
        BlazeSDK.getGlobalThrowableCatcher().invoke(th, null);
    }
}
