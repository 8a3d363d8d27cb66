/*
 * Holds the state of a suspended RetryRunner.retry call: a callback, stage, offset, index and a
 * caught failure. Resuming stores the result, sets the sign bit of labelFlags and calls retry
 * again with zero, 0L and null arguments plus this continuation.
 */
package app.coroutine.state;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.jvm.functions.Function1;

public final class PageLoadContinuation extends ContinuationImpl {
  public Function1 callback;
  public int stage;
  public long offset;
  public int index;
  public Object result;
  public Throwable failure;
  public int labelFlags;
  public final RetryRunner runner;

  public PageLoadContinuation(RetryRunner runner, Continuation completion) {
    super(completion);
    this.runner = runner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.labelFlags |= Integer.MIN_VALUE;
    return this.runner.retry(0, 0L, null, this);
  }
}
