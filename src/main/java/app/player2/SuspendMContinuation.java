/*
 * Resumable state for the adapter's awaitHolder, holding only the label and the last resumed
 * result.
 */
package app.player2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state for VideoPlayerAdapter.awaitHolder.
public final class SuspendMContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final VideoPlayerAdapter ownerAdapter;

    public SuspendMContinuation(VideoPlayerAdapter owner, ContinuationImpl completion) {
        super(completion);
        this.ownerAdapter = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Sets the sign bit first, so a label of 1 becomes Integer.MIN_VALUE + 1, then calls the
        // method again with 0 and this object.
        label |= Integer.MIN_VALUE;
        return ownerAdapter.awaitHolder(0, this);
    }
}
