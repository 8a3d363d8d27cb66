/*
 * Resumable state for the adapter's bindPlayableAt, with public fields for a PlayerRendererBridge
 * binding, the label and the last resumed result.
 */
package app.player2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import renderer.PlayerRendererBridge;

// Continuation state for VideoPlayerAdapter.bindPlayableAt.
public final class SuspendHContinuation extends ContinuationImpl {
    public PlayerRendererBridge binding;
    public int label;
    public Object result;
    public final VideoPlayerAdapter owner;

    public SuspendHContinuation(VideoPlayerAdapter owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Sets the sign bit first, so a label of 1 becomes Integer.MIN_VALUE + 1, then calls the
        // method again with null, 0 and this object.
        label |= Integer.MIN_VALUE;
        return owner.bindPlayableAt(null, 0, this);
    }
}
