/*
 * Holds the fields of a suspended TokenProvider.refreshToken call; invokeSuspend records the
 * resumed value, sets the sign bit of labelFlags, then passes this same object back into
 * refreshToken.
 */
package app.coroutine.state;

import app.coroutines3.PingCallback;

import model.ChannelState;

public final class ChannelContinuation extends PingCallback {
  public ChannelState reader;
  public String name;
  public Object result;
  public int labelFlags;
  public final TokenProvider provider;

  public ChannelContinuation(TokenProvider provider, PingCallback completion) {
    super(completion);
    this.provider = provider;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.labelFlags |= Integer.MIN_VALUE;
    return this.provider.refreshToken(this);
  }
}
