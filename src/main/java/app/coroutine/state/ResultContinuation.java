/*
 * Holds a param, a name and the resumed value for a suspended TokenProvider.fetchToken call;
 * invokeSuspend stores the value, sets the sign bit of labelFlags and calls fetchToken with null
 * and itself.
 */
package app.coroutine.state;

import app.coroutines3.PingCallback;

public final class ResultContinuation extends PingCallback {
  public Object param;
  public String name;
  public Object result;
  public int labelFlags;
  public final TokenProvider provider;

  public ResultContinuation(TokenProvider provider, PingCallback completion) {
    super(completion);
    this.provider = provider;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.labelFlags |= Integer.MIN_VALUE;
    return this.provider.fetchToken(null, this);
  }
}
