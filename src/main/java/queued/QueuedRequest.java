package queued;

import ad.session.RequestQueue;

/**
 * A request waiting in a RequestQueue; it tells the queue when it is done so the next one starts.
 */
public abstract class QueuedRequest implements Runnable {
  public RequestQueue queue;

  protected final void finished() {
    queue.onFinished(this);
  }
}
