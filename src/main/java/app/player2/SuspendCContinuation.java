/*
 * Resumable state for the adapter's prepareAdjacentPlayers, with public fields for a count, start
 * and end longs, a cached adapter, the label and the last resumed result.
 */
package app.player2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state for VideoPlayerAdapter.prepareAdjacentPlayers.
public final class SuspendCContinuation extends ContinuationImpl {
    public VideoPlayerAdapter cachedOwner;
    public int count;
    public long end;
    public int label;
    public Object result;
    public long start;
    public final VideoPlayerAdapter owner;

    public SuspendCContinuation(VideoPlayerAdapter owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Sets the sign bit first, so a label of 1 becomes Integer.MIN_VALUE + 1, then calls the
        // method again with zeros and this object.
        label |= Integer.MIN_VALUE;
        return owner.prepareAdjacentPlayers(0, 0L, 0L, this);
    }
}
