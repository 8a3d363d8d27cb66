/*
 * Runs a client-side ad session. Breaks come from parsed session data, and a single-threaded
 * watchdog catches stalled playback. tryAddBreak adds at most one playable break per call.
 * finishBreak fires the break-end beacon, removes the oldest break and clears the current advert
 * and break. Pausing while playing arms a watchdog DeferredTask, resuming cancels it, and close
 * cancels it before shutting the scheduler down. Every watchdog change runs under the session's
 * monitor, and the firing task locks the same monitor.
 */
package ad.session;

import remote.Poller;
import model.ParsedSession;
import logging.Maker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ClientSideAdSession extends AbstractSession {

   /**
    * Events queued during a break; finishBreak and clearPendingEvents both empty it.
    */
   public final ArrayList pendingEvents;
   public final ScheduledExecutorService scheduler;
   /**
    * finishBreak returns at once while this is false, so a break cannot be finished twice in a
    * row.
    */
   public boolean breakActive;
   /**
    * Delay for the plain watchdog, 2700 ms unless changed; DeferredTask also uses it when it
    * rearms after ending an advert.
    */
   public int watchdogTimeoutMs;
   public Poller watchdogTimer;
   /**
    * The single armed watchdog, or null when none is armed; each schedule method replaces it and
    * cancelWatchdog nulls it.
    */
   public ScheduledFuture watchdogFuture;

   public static final int DEFAULT_CODE;

   static {
      DEFAULT_CODE = 0;
   }

   public ClientSideAdSession(SessionProperties playerContext) {

      super(playerContext);

      // One thread, so watchdog tasks never overlap each other.
      this.scheduler = Executors.newSingleThreadScheduledExecutor();
      this.watchdogTimeoutMs = 2700;
      this.pendingEvents = new ArrayList();
      setState(new EmptyTrackingListener());
   }

   @Override
   public final synchronized void pause() {

      // A watchdog is armed only when playing before super.pause(). With an advert current,
      // the delayed variant is used; with only a break, the plain timeout.
      if (playing) {
         // With an advert current, the delayed variant is used, derived from timeoutMs; with only
         // a break, the fixed watchdogTimeoutMs is used.
         if (getCurrentAvail() != null) {
            scheduleWatchdogDelayed();
         } else if (getCurrentBreak() != null) {
            scheduleWatchdog(watchdogTimeoutMs);
         }
      }
      super.pause();
   }

   @Override
   public final synchronized void resume() {

      super.resume();
      // Cancelled after resuming, so a watchdog armed by pause cannot end the break once playback
      // continues.
      cancelWatchdog();
   }

   @Override
   public final int getSessionType() {
      // 2 is the same value LoadCallback tests in the request type when it reads this class's
      // DEFAULT_CODE; ServerSideAdSession returns 3.
      return 2;
   }

   @Override
   public final synchronized void close() {

      super.close();
      if (watchdogTimer != null) {
         watchdogTimer.stop();
      }
      // Cancel before shutdown: a shut-down ScheduledThreadPoolExecutor still runs delayed tasks
      // already queued by default, so an armed watchdog would otherwise fire after close.
      cancelWatchdog();
      scheduler.shutdown();
   }

   /**
    * Walks the parsed breaks in order and adds the first one that is not type 3 and has adverts,
    * then returns true. Type 3 breaks and empty breaks are skipped, but their trackers are fired
    * first. Type 3 breaks also have their pod ids removed from breaksById. Returns false when no
    * break qualifies.
    */
   public final boolean tryAddBreak(ParsedSession data) {

      Iterator<AdBreak> iterator = data.breaks.iterator();
      while (iterator.hasNext()) {
         AdBreak adBreak = iterator.next();
         // MultiAvail breaks are not supported in this mode
         if (3 == adBreak.breakType) {
            Maker.logErrorChunked(
               AppContext.tag(), "Multi-avail ad breaks are NOT supported in this playback mode."
            );
            reportBreakTrackers(adBreak);
            List<String> podIds = adBreak.podIds;
            if (podIds != null) {
               for (String id : podIds) {
                  breaksById.remove(id);
               }
            }
         } else {
            // don't track breaks with no adverts
            List<Advert> adverts = Collections.unmodifiableList(adBreak.adverts);
            if (adverts.isEmpty()) {
               AppContext.tag();
               reportBreakTrackers(adBreak);
               continue;
            }

            breaks.add(adBreak);

            return true;
         }
      }
      return false;
   }

   /**
    * cancel(false) does not interrupt a watchdog that is already running. Does nothing when no
    * watchdog is armed.
    */
   public final synchronized void cancelWatchdog() {
      Future future = watchdogFuture;
      if (future != null) {
         future.cancel(false);
         watchdogFuture = null;
         AppContext.tag();
      }
   }

   /**
    * Fires every tracker of the break at once, indexed at the current startTime. A null or empty
    * map fires nothing.
    */
   public final void reportBreakTrackers(AdBreak adBreak) {
      Map<String, TrackingEvent> reports = adBreak.reports;
      if (reports != null && !reports.isEmpty()) {
         SeekIndex index = new SeekIndex(startTime);
         ArrayList<TrackingEvent> _reports = new ArrayList<>(adBreak.reports.values());
         analytics.fireBeacons(_reports, index);
      }
   }

   /**
    * Order: break-end beacon, then the sequence-end notification, then the oldest break is dropped
    * and the pending events, advert and break are cleared. A later tryAddBreak can then add the
    * next break.
    */
   public final synchronized void finishBreak() {

      if (!breakActive) {
         return;
      }

      AdBreak currentBreak = getCurrentBreak();
      if (currentBreak != null) {
         TrackingEvent e = currentBreak.takeReport("breakEnd");
         analytics.fireBeacon(e, new SeekIndex(startTime));
      }
      breakActive = false;
      Maker.logDebug();
      analytics.notifyAdSequence("end", this);
      if (!breaks.isEmpty()) {
         breaks.remove(0);
         AppContext.tag();
         breaks.size();
      }
      pendingEvents.clear();
      setCurrentAvail(null);
      setCurrentBreak(null);
   }

   public final synchronized void clearPendingEvents() {

      if (getCurrentBreak() != null) {
         Iterator iterator = pendingEvents.iterator();
         if (iterator.hasNext()) {
            // a pending event cannot be handled in this mode
            if (iterator.next() == null) {
               throw new NullPointerException();
            }
            throw new ClassCastException();
         }
      }
      pendingEvents.clear();
   }

   /**
    * Cancels any armed watchdog first, so at most one future is tracked. The task is built with
    * enabled true, so when it fires it finishes the break outright.
    */
   public final synchronized void scheduleWatchdog(int delayMs) {

      cancelWatchdog();
      ScheduledExecutorService scheduler = this.scheduler;
      if (scheduler != null) {
         DeferredTask task = new DeferredTask(this, true, 0);
         ScheduledFuture future = scheduler.schedule(task, delayMs, TimeUnit.MILLISECONDS);
         this.watchdogFuture = future;
         AppContext.tag();
      }
   }

   public final synchronized void scheduleWatchdogDelayed() {

      cancelWatchdog();
      if (scheduler != null) {
         // The shift binds looser than the plus, giving (timeoutMs + 1000) / 2 with a floor of
         // 2500 ms. For example, timeoutMs 6000 gives 3500, and timeoutMs 2000 gives 1500, raised
         // to 2500.
         int delay = Math.max(timeoutMs + 1000 >> 1, 2500);
         // enabled false makes the task force-end the current advert and then either rearm or
         // finish, instead of ending the break at once.
         DeferredTask task = new DeferredTask(this, false, 0);
         ScheduledFuture future = scheduler.schedule(task, delay, TimeUnit.MILLISECONDS);
         this.watchdogFuture = future;
         AppContext.tag();
      }
   }
}
