/*
 * A single Runnable that carries several unrelated deferred jobs. taskKind picks the job, and
 * target is cast to the type that branch needs, so a mismatched pair fails with ClassCastException
 * when run. Kind 0 is the ad watchdog that ClientSideAdSession schedules. Kind 1 applies and
 * stores an analytics opt-in flag for a metrics client. Kind 3 runs a native initialisation under
 * a global write lock. Any kind above 3 pushes a connectivity flag to a listener when the flag
 * changes.
 */
package ad.session;

import android.content.ContentValues;
import android.content.Context;
import android.os.HandlerThread;
import android.util.Log;

import androidx.media3.ui.AspectRatioFrameLayout;

import app.network.NetworkCallbackAdapter;
import com.facebook.soloader.t_2;
import connectivity.ConnectivityState;
import lifecycle.Lifecycle;
import listeners.ConnectivityListener;
import logging.Maker;
import metrics.Client;
import metrics.MetricsDatabase;
import metrics.MetricsState;

import java.util.Iterator;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class DeferredTask implements Runnable {

   /**
    * Picks the branch in run; it must agree with the runtime type of target.
    */
   public final int taskKind;
   public final Object target;
   /**
    * The meaning depends on the kind. Kind 0: true ends the break outright. Kind 1: the opt-out
    * flag. Kind 3: passed into initialisation. Kinds above 3: the new connectivity state.
    */
   public boolean enabled;

   public DeferredTask(AspectRatioFrameLayout target) {
      this.taskKind = 2;
      this.target = target;
   }

   public DeferredTask(Object target, boolean enabled, int taskKind) {
      this.taskKind = taskKind;
      this.target = target;
      this.enabled = enabled;
   }

   @Override
   public final void run() {
      switch (taskKind) {
         case 0: {
            ClientSideAdSession session = (ClientSideAdSession) target;
            Maker.logWarningChunked(
               AppContext.tag(), "Watchdog timer expired before metadata was received"
            );
            if (!enabled) {
               // Locks the session the same way its synchronized methods do, so this check-and-end
               // cannot interleave with pause, resume or finishBreak.
               synchronized (session) {
                  // If the advert was already cleared before the watchdog fired, nothing happens.
                  if (session.getCurrentAvail() != null) {
                     // Clears watchdogFuture; cancel(false) leaves this running task alone.
                     session.cancelWatchdog();
                     Maker.logWarningChunked(
                        AppContext.tag(), "Advert did not play out: ending now"
                     );
                     // Emptying the offset schedule stops that advert's remaining trackers, and
                     // active false marks it as ended.
                     session.getCurrentAvail().eventsByOffset.clear();
                     session.getCurrentAvail().active = false;
                     Maker.logDebug();
                     session.analytics.notifyAd("end", null, session);
                     session.setCurrentAvail(null);

                     AdBreak br = session.getCurrentBreak();
                     // rearm the watchdog unless the break has nothing left to play
                     boolean keepWaiting = (3 == br.breakType) && (1 == br.state);
                     if (!keepWaiting) {
                        for (Iterator<Advert> iterator = br.adverts.iterator(); iterator.hasNext(); ) {
                           if (iterator.next().active) {
                              keepWaiting = true;
                              break;
                           }
                        }
                     }
                     if (keepWaiting) {
                        session.scheduleWatchdog(session.watchdogTimeoutMs);
                     } else {
                        session.finishBreak();
                     }
                  }
               }
            } else {
               // Plain watchdog, armed by pause with only a break current: the break is finished
               // whatever its adverts' state.
               session.finishBreak();
            }
            break;
         }
         case 1: {
            Client client = (Client) target;
            boolean optOut = enabled;

            // Acts only when the stored opt-in state equals the opt-out request, which means only
            // when the setting actually changes. Opting out while opted in proceeds; asking for
            // the current setting again does nothing.
            if (Client.isOptedIn(client.storage) == optOut) {
               // open a session if none is open yet
               if (Client.findSession(client.storage) == null) {
                  // With no session open, one is opened just to send the event. It is then closed
                  // again if it is still open.
                  client.open(null, true);

                  HandlerThread workerThread = MetricsState.workerThread;
                  client.send(optOut ? "dotmetrics.analytics:opt_out" : "dotmetrics.analytics:opt_in", null);

                  if (Client.findSession(client.storage) != null) {
                     client.send("dotmetrics.analytics:close", null);
                  }
               } else {
                  HandlerThread workerThread = MetricsState.workerThread;
                  client.send(optOut ? "dotmetrics.analytics:opt_out" : "dotmetrics.analytics:opt_in", null);
               }

               // Stores the flag in the api_keys row whose _id is this client's apiKeyId.
               ContentValues values = new ContentValues();
               values.put("opt_out", Boolean.valueOf(optOut));
               MetricsDatabase storage = client.storage;
               String[] whereArgs = {Long.toString(client.apiKeyId)};
               storage.db.update("api_keys", values, "_id = ?", whereArgs);
            }
            break;
         }
         case 2: {
            enabled = false;
            AspectRatioFrameLayout layout = (AspectRatioFrameLayout) target;
            int layoutValue = AspectRatioFrameLayout.d;
            layout.getClass();
            break;
         }
         case 3: {
            ReentrantReadWriteLock lock = t_2.g;
            // The static flag is set only while the write lock is held. The finally block clears
            // it and releases the lock even if initialisation throws.
            lock.writeLock().lock();
            t_2.f = true;

            try {
               t_2.h((Context) target, enabled);
            } finally {
               ReentrantReadWriteLock currentLock = t_2.g;
               int readLockCount = currentLock.getReadLockCount();
               // Counts the threads that blocked as readers during initialisation. For example, 4
               // waiting threads log "...finished with 4 threads waiting.", while 2 log nothing.
               if (readLockCount >= 3) {
                  Log.w(
                     "NativeDeps",
                     "NativeDeps initialization finished with " + Integer.toString(readLockCount)
                           + " threads waiting."
                  );
               }

               currentLock.writeLock().unlock();
               t_2.f = false;
            }
            break;
         }
         default: {
            NetworkCallbackAdapter adapter = (NetworkCallbackAdapter) target;
            boolean connectivity = enabled;
            Lifecycle.checkState();
            // The adapter's owner must be a ConnectivityState, and its listener must be a
            // ConnectivityListener.
            ConnectivityState connection = (ConnectivityState) adapter.getOwner();
            boolean previousState = connection.connected;
            connection.connected = connectivity;
            // The listener is called only on a change: false to true calls it once, and true to
            // true calls nothing.
            if (previousState != connectivity) {
               ConnectivityListener listener = (ConnectivityListener) connection.listener;
               listener.onChanged(connectivity);
            }
         }
      }
   }
}
