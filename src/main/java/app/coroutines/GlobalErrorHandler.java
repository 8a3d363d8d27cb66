package app.coroutines;

import coroutinecontext.CoroutineBase;
import dispatch.ErrorCallback;
import app.dispatch2.ExceptionHandlerHolder;

import com.ixsafen.blazesdk.shared.BlazeSDK;

/**
 * Coroutine context element that sends any uncaught coroutine exception to the SDK's global
 * throwable catcher.
 */
public final class GlobalErrorHandler extends CoroutineBase implements ErrorCallback {
    public GlobalErrorHandler(ExceptionHandlerHolder exceptionHandlerHolder) {
        super(exceptionHandlerHolder);
    }

    @Override
    public final void handleException(Throwable th) {
        // Every exception goes to the same catcher, and the second argument is always null.
        BlazeSDK.INSTANCE.getGlobalThrowableCatcher$blazesdk_release().invoke(th, null);
    }
}
