/*
 * Holds the resume state passed to AppContext.load: invokeSuspend stores the result, sets the sign
 * bit of label and calls load again with this object.
 */
package analytics.dispatch;

import app.coroutines3.BaseContinuation;

public final class ProcessContinuation extends BaseContinuation {
    public int label;
    public final AppContext owner;
    public Object result;
    public Object value;
    public String key;

    public ProcessContinuation(AppContext appContext, BaseContinuation continuation) {
        super(continuation);
        this.owner = appContext;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.load(this);
    }
}
