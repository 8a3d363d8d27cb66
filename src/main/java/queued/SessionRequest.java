package queued;

import sessions.SessionDispatcher;

/**
 * One session request: runs the dispatcher's send, then lets the queue move on.
 */
public final class SessionRequest extends QueuedRequest {
  public final SessionDispatcher dispatcher;

  public SessionRequest(SessionDispatcher dispatcher) {
    this.dispatcher = dispatcher;
  }

  @Override
  public void run() {
    try {
      dispatcher.dispatch();
    } finally {
      finished();
    }
  }
}
