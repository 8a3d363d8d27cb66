/*
 * Continuation for a suspended findMomentsViewHolder call on a MomentsAdapter; when the call
 * resumes, invokeSuspend keeps the incoming value in result, ORs Integer.MIN_VALUE into
 * resultLabel and runs findMomentsViewHolder again with this object.
 */
package app.blaze.moments;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RecyclerContinuation extends ContinuationImpl {
  public MomentsPlayerViewHolder L$0;

  public RecyclerView L$1;

  public int I$0;

  public Object result;

  public int resultLabel;

  public final MomentsAdapter this$0;

  public RecyclerContinuation(MomentsAdapter owner, ContinuationImpl completion) {
    super(completion);
    this.this$0 = owner;
  }

  @Override
  public Object invokeSuspend(Object result) {
    this.result = result;
    this.resultLabel |= Integer.MIN_VALUE;
    return this.this$0.findMomentsViewHolder(0, this);
  }
}
