/*
 * Resumable state for the adapter's showVideosOverlay, with public fields for an OverlayUiState
 * source, the label and the last resumed result.
 */
package app.player2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import overlay.OverlayUiState;

// Continuation state for VideoPlayerAdapter.showVideosOverlay.
public final class SuspendLContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public OverlayUiState source;
    public final VideoPlayerAdapter owner;

    public SuspendLContinuation(VideoPlayerAdapter owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Sets the sign bit first, so a label of 1 becomes Integer.MIN_VALUE + 1, then calls the
        // method again with 0, null and this object.
        label |= Integer.MIN_VALUE;
        return owner.showVideosOverlay(0, null, this);
    }
}
