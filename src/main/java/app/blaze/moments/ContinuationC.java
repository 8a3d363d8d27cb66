/*
 * Holds the state of MomentsAdapter.updateSeekBarState across suspension: L$0, I$0, J$0 and J$1
 * keep its locals, label records the resume point, and result carries the value it resumes with.
 */
package app.blaze.moments;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationC extends ContinuationImpl {
    public MomentsAdapter L$0;
    public int I$0;
    public long J$0;
    public long J$1;
    public Object result;
    public int label;
    public final MomentsAdapter this$0;

    public ContinuationC(MomentsAdapter momentsAdapter, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = momentsAdapter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.updateSeekBarState(0, 0L, 0L, this);
    }
}
