/*
 * Holds the resume state, including an AnalyticsEvent, for AnalyticsEventDispatcher.enqueueEvent:
 * invokeSuspend stores the result, sets label's sign bit and calls enqueueEvent with null and this
 * object.
 */
package analytics.dispatch;

import app.coroutines3.BaseContinuation;
import com.ixsafen.blazesdk.analytics.models.AnalyticsEvent;

public final class UpsertContinuation extends BaseContinuation {
    public AnalyticsEvent event;
    public int label;
    public Object result;

    public UpsertContinuation(BaseContinuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return AnalyticsEventDispatcher.enqueueEvent(null, this);
    }
}
