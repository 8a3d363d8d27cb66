/*
 * Holds the resume state for EventBuilder.execute: invokeSuspend stores the result, sets label's
 * sign bit and re-enters execute with a null first argument and this object.
 */
package analytics.dispatch;

import app.coroutines3.BaseContinuation;
import app.dispatch2.VideoViewHolder;

public final class SuspendContinuation extends BaseContinuation {
    public int label;
    public Object result;
    public VideoViewHolder viewHolder;

    public SuspendContinuation(BaseContinuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return EventBuilder.execute(null, this);
    }
}
