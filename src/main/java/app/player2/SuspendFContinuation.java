/*
 * Resumable state for the adapter's setHolderPlaying, with public fields for a flag, the label and
 * the last resumed result.
 */
package app.player2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state for VideoPlayerAdapter.setHolderPlaying.
public final class SuspendFContinuation extends ContinuationImpl {
    public boolean flag;
    public int label;
    public Object result;
    public final VideoPlayerAdapter owner;

    public SuspendFContinuation(VideoPlayerAdapter owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Sets the sign bit first, so a label of 1 becomes Integer.MIN_VALUE + 1, then calls the
        // method again with 0, false and this object.
        label |= Integer.MIN_VALUE;
        return owner.setHolderPlaying(0, false, this);
    }
}
