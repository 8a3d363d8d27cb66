package app.blaze.moments;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Frame for updateCaptionsTime; J$0 keeps its long across suspension, and the sign bit on label
 * marks a resume.
 */
public final class ContinuationD extends ContinuationImpl {
    public long J$0;
    public Object result;
    public int label;
    public final MomentsAdapter this$0;

    public ContinuationD(MomentsAdapter momentsAdapter, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = momentsAdapter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.updateCaptionsTime(0, 0L, this);
    }
}
