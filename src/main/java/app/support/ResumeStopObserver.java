/*
 * Tracks whether the observed lifecycle is resumed; on each stop it runs the pending action, if
 * any, and clears it, so an action that is set fires once at the next stop.
 */
package app.support;

import action.PendingAction;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public final class ResumeStopObserver implements LifecycleObserver {
  public PendingAction pendingAction;
  public boolean resumed;

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  public final void onResume() {
    this.resumed = true;
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  public final void onStop() {
    this.resumed = false;
    if(this.pendingAction != null) {
      this.pendingAction.invoke();
      this.pendingAction = null;
    }
  }
}
