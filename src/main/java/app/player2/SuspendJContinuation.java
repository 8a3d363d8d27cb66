/*
 * Resumable state for the adapter's setHolderMuted, with public fields for a flag, an index, a
 * cached adapter, the label and the last resumed result.
 */
package app.player2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state for VideoPlayerAdapter.setHolderMuted.
public final class SuspendJContinuation extends ContinuationImpl {
    public VideoPlayerAdapter cachedOwner;
    public boolean flag;
    public int index;
    public int label;
    public Object result;
    public final VideoPlayerAdapter owner;

    public SuspendJContinuation(VideoPlayerAdapter owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Sets the sign bit first, so a label of 1 becomes Integer.MIN_VALUE + 1, then calls the
        // method again with false, 0 and this object.
        label |= Integer.MIN_VALUE;
        return owner.setHolderMuted(false, 0, this);
    }
}
