package ad.session;

import app.captions.ReactiveBase;

/**
 * Event posted when the session data cannot be parsed.
 */
public final class EmptyResponse extends ReactiveBase {
    // An event, never subscribed to: the stream members of its base do nothing here.
    @Override
    public void handleError(Throwable error) {}

    @Override
    public void emit(messages.Message value) {}

    @Override
    public void subscribeActual(Qc.a_2 observer) {}
}
