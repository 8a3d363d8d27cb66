package analytics.dispatch;

import app.coroutinecontext.AbstractExceptionHandler;
import app.dispatch2.ExceptionHandler;
import app.dispatch2.ExceptionHandlerHolder;
import com.ixsafen.blazesdk.shared.BlazeSDK;

public final class ThrowableReportingHandler extends AbstractExceptionHandler implements ExceptionHandler {
    public ThrowableReportingHandler(ExceptionHandlerHolder key) {
        super(key);
    }

    @Override
    public final void handleException(Throwable th) {
        BlazeSDK.INSTANCE.getGlobalThrowableCatcher$blazesdk_release().invoke(th, null);
    }
}
