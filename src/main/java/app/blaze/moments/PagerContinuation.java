/*
 * Continuation for a suspended bindPlayerState call on a MomentsAdapter; when resumed it stores
 * the value in result, sets the sign bit of resultLabel and calls bindPlayerState again with
 * itself as the continuation.
 */
package app.blaze.moments;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import renderer.PlayerRendererBridge;

public final class PagerContinuation extends ContinuationImpl {
  public final MomentsAdapter owner;

  public PlayerRendererBridge pendingValue;

  public Object result;

  public int resultLabel;

  public PagerContinuation(MomentsAdapter owner, ContinuationImpl completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public Object invokeSuspend(Object result) {
    this.result = result;
    this.resultLabel |= Integer.MIN_VALUE;
    return this.owner.bindPlayerState(null, 0, this);
  }
}
