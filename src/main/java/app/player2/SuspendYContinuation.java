/*
 * Resumable state for y on the stored a_2 instance, with public fields for a current a_2, old and
 * new PlayerState values, a value, the label and the last resumed result.
 */
package app.player2;

import app.binding.PlayerState;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import com.ixsafen.blazesdk.features.videos.players.ui.a_2;

// Continuation state for the player's suspend method y.
public final class SuspendYContinuation extends ContinuationImpl {
    public a_2 currentPlayer;
    public int label;
    public PlayerState newState;
    public PlayerState oldState;
    public Object result;
    public final a_2 player;
    public Object value;

    public SuspendYContinuation(a_2 playerView, ContinuationImpl completion) {
        super(completion);
        this.player = playerView;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit first, so a label of 1 becomes Integer.MIN_VALUE + 1, then calls y
        // again on player with null and this object.
        this.label |= Integer.MIN_VALUE;
        int i = a_2.Q;
        return this.player.y(null, this);
    }
}
