/*
 * Resumable state for the adapter's updatePlayButtonState, with public fields for a
 * PlayButtonState model, an index, a cached adapter, the label and the last resumed result.
 */
package app.player2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import playback.PlayButtonState;

// Continuation state for VideoPlayerAdapter.updatePlayButtonState.
public final class SuspendIContinuation extends ContinuationImpl {
    public VideoPlayerAdapter cachedOwner;
    public int index;
    public int label;
    public PlayButtonState model;
    public Object result;
    public final VideoPlayerAdapter owner;

    public SuspendIContinuation(VideoPlayerAdapter owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Sets the sign bit first, so a label of 1 becomes Integer.MIN_VALUE + 1, then calls the
        // method again with null, 0 and this object.
        label |= Integer.MIN_VALUE;
        return owner.updatePlayButtonState(null, 0, this);
    }
}
