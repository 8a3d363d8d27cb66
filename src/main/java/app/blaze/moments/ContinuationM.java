/*
 * Frame for MomentsAdapter.stopHolderPlayback; L$0 keeps the adapter and I$0 an int local across
 * suspension, while label and result steer the resume.
 */
package app.blaze.moments;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationM extends ContinuationImpl {
    public MomentsAdapter L$0;
    public int I$0;
    public Object result;
    public int label;
    public final MomentsAdapter this$0;

    public ContinuationM(MomentsAdapter momentsAdapter, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = momentsAdapter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the re-entry into stopHolderPlayback as a resume.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.stopHolderPlayback(0, this);
    }
}
