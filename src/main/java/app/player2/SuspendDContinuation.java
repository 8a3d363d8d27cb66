/*
 * Resumable state for the adapter's updateOverlayVisibility, with public fields for an index, an
 * OverlayUiState source, a cached adapter, the label and the last resumed result.
 */
package app.player2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import overlay.OverlayUiState;

// Continuation state for VideoPlayerAdapter.updateOverlayVisibility.
public final class SuspendDContinuation extends ContinuationImpl {
    public VideoPlayerAdapter cachedOwner;
    public int index;
    public int label;
    public Object result;
    public OverlayUiState source;
    public final VideoPlayerAdapter owner;

    public SuspendDContinuation(VideoPlayerAdapter owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Sets the sign bit first, so a label of 2 becomes Integer.MIN_VALUE + 2, then calls the
        // method again with 0, null and this object.
        label |= Integer.MIN_VALUE;
        return owner.updateOverlayVisibility(0, null, this);
    }
}
