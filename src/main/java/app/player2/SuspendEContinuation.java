/*
 * Resumable state for the adapter's findViewHolderAt, with public fields for an index, a
 * RecyclerView, a found holder, the label and the last resumed result.
 */
package app.player2;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state for VideoPlayerAdapter.findViewHolderAt.
public final class SuspendEContinuation extends ContinuationImpl {
    public VideoPlayerViewHolder holder;
    public int index;
    public int label;
    public RecyclerView recyclerView;
    public Object result;
    public final VideoPlayerAdapter owner;

    public SuspendEContinuation(VideoPlayerAdapter owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Sets the sign bit first, so a label of 1 becomes Integer.MIN_VALUE + 1, then calls the
        // method again with index 0 and this object.
        label |= Integer.MIN_VALUE;
        return owner.findViewHolderAt(0, this);
    }
}
