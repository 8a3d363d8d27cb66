/*
 * Continuation for a suspended updatePlayButtonState call on the owning MomentsAdapter; on resume
 * it keeps the delivered value in result, ORs Integer.MIN_VALUE into resultLabel and calls
 * updatePlayButtonState again, passing itself as the continuation argument.
 */
package app.blaze.moments;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import playback.PlayButtonState;

public final class MediaContinuation extends ContinuationImpl {
  public MomentsAdapter L$0;

  public PlayButtonState L$1;

  public int I$0;

  public Object result;

  public int resultLabel;

  public final MomentsAdapter this$0;

  public MediaContinuation(MomentsAdapter owner, ContinuationImpl completion) {
    super(completion);
    this.this$0 = owner;
  }

  @Override
  public Object invokeSuspend(Object result) {
    this.result = result;
    this.resultLabel |= Integer.MIN_VALUE;
    return this.this$0.updatePlayButtonState(null, 0, this);
  }
}
