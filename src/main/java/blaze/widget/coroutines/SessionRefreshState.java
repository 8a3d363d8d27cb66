/*
 * Serves as the continuation frame for MomentsViewModel.refreshSession. On resume it records the
 * result and calls refreshSession again with the same view model and with itself.
 */
package blaze.widget.coroutines;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SessionRefreshState extends ContinuationImpl {
    public Object result;
    public int label;
    public MomentsViewModel store;
    public final MomentsViewModel store2;


    public SessionRefreshState(MomentsViewModel store, ContinuationImpl completion) {
        super(completion);
        this.store2 = store;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return MomentsViewModel.refreshSession(this.store2, this);
    }
}
