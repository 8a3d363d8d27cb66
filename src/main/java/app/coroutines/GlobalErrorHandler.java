/*
 * Coroutine exception handler that forwards every uncaught coroutine exception to the SDK-wide
 * throwable catcher, with null as the catcher's second argument. The coroutine context it receives
 * is not used.
 */
package app.coroutines;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlinx.coroutines.CoroutineExceptionHandler;

import com.ixsafen.blazesdk.shared.BlazeSDK;

public final class GlobalErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public GlobalErrorHandler(CoroutineExceptionHandler.Key exceptionHandlerHolder) {
        super(exceptionHandlerHolder);
    }

    @Override
    public final void handleException(kotlin.coroutines.CoroutineContext context, Throwable th) {
        BlazeSDK.INSTANCE.getGlobalThrowableCatcher$blazesdk_release().invoke(th, null);
    }
}
