package app.blaze.moments;

import coroutines.ContinuationBase;

public final class ProgressContinuation extends ContinuationBase {
  public Object result;

  public int resultLabel;

  public final MomentsAdapter this$0;

  public ProgressContinuation(MomentsAdapter owner, ContinuationBase completion) {
    super(completion);
    this.this$0 = owner;
  }

  @Override
  public Object invokeSuspend(Object result) {
    this.result = result;
    // Sets only the top bit and keeps the rest, so the label reads negative.
    this.resultLabel |= Integer.MIN_VALUE;
    // Resumes by calling hidePlayerVisuals again with this object as the continuation.
    return this.this$0.hidePlayerVisuals(0, this);
  }
}
