package sessions;

/**
 * Sends session requests on behalf of its owner, the queue the requests go through.
 */
public interface SessionDispatcher {
  Object getOwner();

  /** Sends one session request. */
  void dispatch();
}
