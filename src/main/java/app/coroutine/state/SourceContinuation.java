package app.coroutine.state;

import app.coroutines3.PingCallback;

/**
 * Saved state for TokenProvider.getToken; only the resumed input is kept.
 */
public final class SourceContinuation extends PingCallback {
  public Object input;
  public int labelFlags;
  public final TokenProvider provider;

  public SourceContinuation(TokenProvider provider, PingCallback completion) {
    super(completion);
    this.provider = provider;
  }

  @Override
  public final Object invokeSuspend(Object input) {
    this.input = input;
    // Marks a resume. getToken gets null, so it has to continue from this object's state.
    this.labelFlags |= Integer.MIN_VALUE;
    return this.provider.getToken(null, this);
  }
}
