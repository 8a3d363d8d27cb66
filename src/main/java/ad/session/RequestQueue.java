package ad.session;

import java.util.ArrayDeque;

import queued.QueuedRequest;

/**
 * Runs queued requests one at a time, in order: active is the running one, the rest wait in pending.
 */
public class RequestQueue {
  public final ArrayDeque<QueuedRequest> pending = new ArrayDeque<>();
  public QueuedRequest active;

  public void startNext() {
    active = pending.poll();
    if (active != null) {
      active.run();
    }
  }

  public void onFinished(QueuedRequest request) {
    if (active == request) {
      startNext();
    }
  }
}
