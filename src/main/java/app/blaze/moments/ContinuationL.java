/*
 * Frame for MomentsAdapter.hidePreviewImage with no saved locals; only label, which is the resume
 * point, and result survive suspension.
 */
package app.blaze.moments;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationL extends ContinuationImpl {
    public Object result;
    public int label;
    public final MomentsAdapter this$0;

    public ContinuationL(MomentsAdapter momentsAdapter, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = momentsAdapter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit so hidePreviewImage treats this call as a resume.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.hidePreviewImage(0, this);
    }
}
