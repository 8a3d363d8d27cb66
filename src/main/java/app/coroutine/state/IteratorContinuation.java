/*
 * Keeps an iterator and the resumed value for a suspended RetryRunner.processAll call; on
 * resumption it stores the value, sets the sign bit of labelFlags and calls processAll again with
 * itself.
 */
package app.coroutine.state;

import app.coroutines3.PingCallback;

import java.util.Iterator;

public final class IteratorContinuation extends PingCallback {
  public Iterator iterator;
  public Object result;
  public int labelFlags;

  public IteratorContinuation(PingCallback completion) {
    super(completion);
    RetryRunner runner = RetryRunner.INSTANCE;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.labelFlags |= Integer.MIN_VALUE;
    return RetryRunner.processAll(this);
  }
}
