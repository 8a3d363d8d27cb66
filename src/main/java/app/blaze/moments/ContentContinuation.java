/*
 * Continuation that resumes a suspended setProgressVisible call on its MomentsAdapter:
 * invokeSuspend stores the incoming value in result, sets the sign bit of resultLabel, then calls
 * that method again with itself as the continuation.
 */
package app.blaze.moments;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContentContinuation extends ContinuationImpl {
  public boolean Z$0;

  public Object result;

  public int resultLabel;

  public final MomentsAdapter this$0;

  public ContentContinuation(MomentsAdapter owner, ContinuationImpl completion) {
    super(completion);
    this.this$0 = owner;
  }

  @Override
  public Object invokeSuspend(Object result) {
    this.result = result;
    this.resultLabel |= Integer.MIN_VALUE;
    return this.this$0.setProgressVisible(0, false, this);
  }
}
