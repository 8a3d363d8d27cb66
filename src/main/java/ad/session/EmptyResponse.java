package ad.session;

import app.captions.ReactiveBase;

/**
 * Event posted when the session data cannot be parsed.
 */
public final class EmptyResponse extends ReactiveBase {
}
