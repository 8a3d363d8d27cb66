/*
 * Continuation for a suspended hidePlayerVisuals call on a MomentsAdapter, which records the
 * resumed value in result, sets resultLabel's sign bit and calls the method again with itself.
 */
package app.blaze.moments;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProgressContinuation extends ContinuationImpl {
  public Object result;

  public int resultLabel;

  public final MomentsAdapter this$0;

  public ProgressContinuation(MomentsAdapter owner, ContinuationImpl completion) {
    super(completion);
    this.this$0 = owner;
  }

  @Override
  public Object invokeSuspend(Object result) {
    this.result = result;
    this.resultLabel |= Integer.MIN_VALUE;
    return this.this$0.hidePlayerVisuals(0, this);
  }
}
