/*
 * Holds the input of a suspended TokenProvider.getToken call; when resumed it stores the incoming
 * value, sets the sign bit of labelFlags and calls getToken again with null and this continuation.
 */
package app.coroutine.state;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SourceContinuation extends ContinuationImpl {
  public Object input;
  public int labelFlags;
  public final TokenProvider provider;

  public SourceContinuation(TokenProvider provider, Continuation completion) {
    super(completion);
    this.provider = provider;
  }

  @Override
  public final Object invokeSuspend(Object input) {
    this.input = input;
    this.labelFlags |= Integer.MIN_VALUE;
    return this.provider.getToken(null, this);
  }
}
