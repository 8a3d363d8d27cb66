/*
 * Holds the state of the static MomentsFragment.loadItems coroutine across suspension: L$0 to L$3
 * keep the fragment, a Playable and two PlayerBinding locals.
 */
package app.blaze.moments;

import playables.Playable;
import app.blaze.databinding.PlayerBinding;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationEmitter extends ContinuationImpl {
    public MomentsFragment L$0;
    public Playable L$1;
    public PlayerBinding L$2;
    public PlayerBinding L$3;
    public Object result;
    public int label;
    public final MomentsFragment this$0;

    public ContinuationEmitter(MomentsFragment momentsFragment, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = momentsFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks the re-entry into loadItems as a resume of this frame.
        this.label |= Integer.MIN_VALUE;
        return MomentsFragment.loadItems(this.this$0, null, this);
    }
}
