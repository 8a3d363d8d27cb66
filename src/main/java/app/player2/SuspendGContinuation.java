/*
 * Resumable state for the adapter's applyPlaybackFlags, with public fields for the enabled and
 * force flags, the label and the last resumed result.
 */
package app.player2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state for VideoPlayerAdapter.applyPlaybackFlags.
public final class SuspendGContinuation extends ContinuationImpl {
    public boolean enabled;
    public boolean force;
    public int label;
    public Object result;
    public final VideoPlayerAdapter owner;

    public SuspendGContinuation(VideoPlayerAdapter owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Sets the sign bit first, so a label of 1 becomes Integer.MIN_VALUE + 1, then calls the
        // method again with 0, two false flags and this object.
        label |= Integer.MIN_VALUE;
        return owner.applyPlaybackFlags(0, false, false, this);
    }
}
