/*
 * Follows server-side ad breaks against the player's playhead and fires break and advert beacons
 * as the position crosses them. onPlayerEvent turns player events into start, pause, resume,
 * rewind, skip and seek handling, and drives the two pollers. updatePosition first resolves any
 * pending seek, then either looks for a break to enter or keeps the current break and advert in
 * step with the position. beginBreak and clearCurrentBreak bracket a break, and startBreak and
 * endActiveBreak bracket one advert; the code ends the advert before clearing its break.
 * checkBreakOverlap merges newly parsed avails into the known breaks, and pruneBreaks drops breaks
 * that are already behind.
 */
package ad.session;

import remote.Poller;
import model.ParsedSession;
import remote.TimerAction;
import logging.Maker;
import types.HeaderTypes;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class ServerSideAdSession extends AbstractSession {

   /**
    * Set by events 8, 9 and 10. The next updatePosition passes the new position to handleSeek and
    * then clears it.
    */
   public boolean pendingSeek;
   public long contentPosition;
   public String streamId;
   /**
    * -1 makes pruneBreaks compare against startTime instead of contentPosition.
    */
   public long breakLimit;
   public long sessionTime;
   /**
    * Started on START and refreshed by event 0 before start. close stops it, and release cancels
    * it and nulls it.
    */
   public Poller primaryTimer;
   /**
    * Runs while paused after start: set running on pause and stopped on resume.
    */
   public Poller secondaryTimer;

   public static final int DEFAULT_CODE;

   static {
      DEFAULT_CODE = 0;
   }

   public ServerSideAdSession(SessionProperties props) {
      super(props);
   }

   /**
    * Ends the current advert only, not the break. If the advert is still active, progress is first
    * fired up to startTime plus duration. The advert is then marked inactive, "end" is notified
    * and the advert is cleared. Does nothing when no advert is current.
    */
   public final synchronized void endActiveBreak() {

      Advert currentAvail = getCurrentAvail();
      if (currentAvail != null) {
         if (currentAvail.active) {
            fireProgressEvents((currentAvail.startTime + currentAvail.getDuration()));
         }
         currentAvail.active = false;
         Maker.logDebug();
         analytics.notifyAd("end", null, this);
         setCurrentAvail(null);
      }
   }

   /**
    * Makes the given advert current and announces it. A null advert is ignored, and nothing
    * happens while another advert is current, so callers end that advert first.
    */
   public final synchronized void startBreak(Advert advert) {
      if (advert == null || getCurrentAvail() != null) {
         return;
      }
      setCurrentAvail(advert);
      AppContext.tag();
      String.format(
         Locale.ROOT, "%s %s, duration:%d, trackingSchedule:%s",
         advert.active ? "active" : "inactive", advert.isFiller() ? "filler" : "advert",
         advert.getDuration(), Collections.unmodifiableMap(advert.eventsByOffset)
      );
      Maker.logDebug();
      analytics.notifyAd("start", advert, this);

      // Only an active advert flushes its pending event and fires progress at 5; an advert that
      // seek handling marked inactive is announced but not tracked.
      if (advert.active) {
         flushPendingEvent();
         fireProgressEvents(5L);
      }
   }

   public final void onPlayerEvent(int evt, long position) {

      // these events leave a seek to be resolved on the next position update
      if (evt == 10 || evt == 9 || evt == 8) {
         pendingSeek = true;
      }
      AppContext.tag();

      switch (HeaderTypes.ordinal(evt)) {
         case 0: {
            if (started) {
               AppContext.tag();
            } else if (state != 2) {
               AppContext.tag();
            } else {
               Maker.logDebug();
            }
            // Before start, event 0 refreshes the primary poller under its lock. If the refresh
            // returns true, a TimerAction runs on the poller's executor.
            if (!started) {
               Poller timer = primaryTimer;
               if (timer != null) synchronized (timer) {
                  AppContext.tag();
                  if (timer.refresh(true)) {
                     timer.executor.execute(new TimerAction(timer, 0));
                  }
               }
            }
            break;
         }
         case 1: {
            synchronized (this) {
               // START is accepted only once, only in state 2, and only with a primary poller. It
               // then marks the session started, applies the position and sets the poller running.
               if (started) {
                  Maker.logWarningChunked(
                     AppContext.tag(),
                     "Reporting START when start has already been reported"
                  );
               } else if (state != 2) {
                  Maker.logWarningChunked(
                     AppContext.tag(), "Reporting START when session is not initialised"
                  );
               } else if (primaryTimer != null) {
                  synchronized (this) {
                     synchronized (this) {
                        if (!started) {
                           started = true;
                           Maker.logDebug();
                        } else {
                           AppContext.tag();
                        }
                     }
                     updatePosition(position);
                  }
                  primaryTimer.setRunning(true);
               }
            }
            break;
         }
         case 2: {
            close();
            break;
         }
         case 3: {
            synchronized (this) {
               // Pause: the secondary poller runs only when pausing after start in state 2.
               // "pause" fires once for each change from started to stopped; a repeat only logs.
               if (started) {
                  if (secondaryTimer != null && state == 2) {
                     secondaryTimer.setRunning(true);
                  }
               }
               synchronized (this) {
                  if (started) {
                     started = false;
                     fireTrackingEvent("pause");
                  } else {
                     AppContext.tag();
                  }
               }
            }
            break;
         }
         case 4: {
            synchronized (this) {
               // Resume mirrors pause: the secondary poller is stopped and "resume" fires once for
               // each change from stopped to started.
               if (!started) {
                  if (secondaryTimer != null) {
                     secondaryTimer.stop();
                  }
               }
               synchronized (this) {
                  if (!started) {
                     started = true;
                     fireTrackingEvent("resume");
                  } else {
                     AppContext.tag();
                  }
               }
            }
            break;
         }
         case 5: {
            resume();
            break;
         }
         case 6: {
            pause();
            break;
         }
         case 7: {
            synchronized (this) {
               fireTrackingEvent("rewind");
               // Rewind, skip and position-change events all move startTime to the new position
               // after their tracking.
               startTime = position;
            }
            break;
         }
         case 8: {
            synchronized (this) {
               fireTrackingEvent("skip");
               try {
                  // If the current policy handler throws, the exception is logged and
                  // lastPlayerState handles the same break list instead.
                  playerState.onSkip(breaks);
               } catch (Exception e) {
                  Maker.logException(AppContext.tag(), "Exception caught from policy handler", e);
                  lastPlayerState.onSkip(breaks);
               }
               startTime = position;
            }
            break;
         }
         case 9: {
            synchronized (this) {
               try {
                  playerState.onPositionChange(breaks);
               } catch (Exception e) {
                  Maker.logException(AppContext.tag(), "Exception caught from policy handler", e);
                  lastPlayerState.onPositionChange(breaks);
               }
               Maker.logDebug();
               startTime = position;
            }
            break;
         }
         default:
            break;
      }
      AppContext.tag();
   }

   /**
    * The seek is resolved against playheadTime before startTime moves. For example, with
    * playheadTime at 10000, a pending seek to 30000 gives handleSeek a jump of 20000.
    */
   public final synchronized void updatePosition(long newPosition) {
      AppContext.tag();

      if (pendingSeek) {
         handleSeek(newPosition);
         pendingSeek = false;
      }

      long lastPosition = this.playheadTime;
      this.startTime = newPosition;
      if (getCurrentBreak() == null) {
         // Outside a break, every break between the previous playhead and the new position is
         // checked, so zero-length breaks that were jumped over still report.
         startBreakInRange(lastPosition, newPosition);
      } else {
         syncBreakToPosition(newPosition);
      }
   }

   /**
    * Keeps the current break and advert matched to the position. With no break at the position,
    * the advert and break are closed. With a different break there, the old ones are closed and
    * the new break and its advert are opened. With the same break, the advert is switched,
    * started, or advanced by progress.
    */
   public final void syncBreakToPosition(final long position) {

      AdBreak newBreak = findBreakAt(position);
      if (newBreak == null) {
         AppContext.tag();
         endActiveBreak();
         clearCurrentBreak();
      } else {
         if (newBreak != getCurrentBreak()) {
            AppContext.tag();
            endActiveBreak();
            clearCurrentBreak();

            // Transition from content to advert
            beginBreak(newBreak);

            Advert ad = newBreak.findAdvertAt(position);
            startBreak(ad);
         } else {
            Advert ad = getCurrentBreak().findAdvertAt(position);
            if (ad != null) {
               if (getCurrentAvail() == null) {
                  AppContext.tag();
                  startBreak(ad);
               } else if (ad != getCurrentAvail()) {
                  AppContext.tag();
                  endActiveBreak();
                  startBreak(ad);
               } else {
                  // Progress offset within the advert, clamped at 0. For example, an advert
                  // starting at 60000 with the position at 65000 gives 5000.
                  fireProgressEvents(Math.max((position - getCurrentAvail().startTime), 0L));
               }
            } else {
               if (getCurrentAvail() != null) {
                  // In a gap between adverts, a type 3 break ends the advert but keeps the break.
                  // Other types keep the advert current.
                  if (getCurrentBreak().breakType == 3) {
                     AppContext.tag();
                     endActiveBreak();
                  }
               }
            }
         }
      }
   }

   /**
    * The first zero-duration break whose start lies in [start, end], inclusive, fires breakStart
    * and breakEnd together and is removed, because no position can be inside it. For example,
    * start 10000 and end 10500 catch a break at 10200. After that, any break containing end is
    * begun with its advert at end.
    */
   public final void startBreakInRange(long start, long end) {

      AdBreak newBreak = null;
      for (Iterator<AdBreak> iterator = breaks.iterator(); iterator.hasNext(); ) {
         AdBreak b = (AdBreak) iterator.next();
         if (0 == b.duration) {
            long pos = b.startPosition;
            if ((start <= pos) && (end >= pos)) {
               newBreak = b;
               break;
            }
         }
      }
      // a zero-length break was crossed: report both its start and its end
      if (newBreak != null) {
         SeekIndex index = new SeekIndex(startTime);
         TrackingEvent start_evt = newBreak.takeReport("breakStart");
         analytics.fireBeacon(start_evt, index);
         TrackingEvent end_evt = newBreak.takeReport("breakEnd");
         analytics.fireBeacon(end_evt, index);
         breaks.remove(newBreak);
      }
      // Runs whether or not a zero-length break was found.
      newBreak = findBreakAt(end);
      if (newBreak != null) {
         AppContext.tag();
         beginBreak(newBreak);
         startBreak(newBreak.findAdvertAt(end));
      }
   }

   /**
    * A forward move of 0 to 500 ms counts as normal playback; a backward move or more than 500 ms
    * is a seek. For example, 10000 to 10400 is ignored, while 10000 to 9000 or to 12000 is
    * handled. Outside a break, landing more than 500 ms into an advert marks it inactive, so
    * startBreak later announces it without firing its progress.
    */
   public final synchronized void handleSeek(long position) {

      long lastPosition = this.playheadTime;
      AppContext.tag();

      // Handle Skip forward / backwards
      long delta = position - lastPosition;
      if (0 > delta || delta > 500) {
         if (getCurrentBreak() == null) {
            AdBreak newBreak = findBreakAt(position);
            if (newBreak != null) {
               AppContext.tag();
               Advert target = newBreak.findAdvertAt(position);
               if (target != null && position - target.startTime > 500) {
                  target.active = false;
               }
            } else {
               AppContext.tag();
            }
         } else {
            handleSeekBreaks(lastPosition, position);
         }
      } else {
         AppContext.tag();
      }
   }

   /**
    * Called only while a break is current. Adverts left mid-play, and adverts landed on more than
    * 500 ms after their start, are marked inactive. A seek inside the current advert marks that
    * advert inactive too.
    */
   public final void handleSeekBreaks(long lastPosition, long position) {

      AdBreak newBreak = findBreakAt(position);
      if (null != newBreak) {
         if (newBreak == getCurrentBreak()) {
            Advert target = getCurrentBreak().findAdvertAt(position);
            if (target != null) {
               if (getCurrentAvail() != null) {
                  if (target == getCurrentAvail()) {
                     AppContext.tag();
                     getCurrentAvail().active = false;
                  } else {
                     AppContext.tag();
                     getCurrentAvail().active = false;
                     if (position - target.startTime > 500) {
                        target.active = false;
                     }
                  }
               } else if (position - target.startTime > 500) {
                  target.active = false;
               }
            } else {
               if (getCurrentAvail() != null) {
                  // Landing in a gap of a type 3 break marks the playing advert inactive; other
                  // types leave it alone.
                  if (getCurrentBreak().breakType == 3) {
                     AppContext.tag();
                     getCurrentAvail().active = false;
                  }
               }
            }
         } else {
            AppContext.tag();
            // Seeking into a different break inactivates the advert at the old position. It also
            // inactivates the advert at the new position if the seek landed more than 500 ms into
            // it.
            Advert from = getCurrentBreak().findAdvertAt(lastPosition);
            if (from != null) {
               from.active = false;
            }
            Advert to = newBreak.findAdvertAt(position);
            if (to != null) {
               if (position - to.startTime > 500) {
                  to.active = false;
               }
            }
         }
      } else {
         AppContext.tag();
         // Seeking out of every break inactivates the advert at the old position.
         Advert advert = getCurrentBreak().findAdvertAt(lastPosition);
         if (null != advert) {
            advert.active = false;
         }
      }
   }

   /**
    * Fires breakEnd, drops the break's pod ids from breaksById, notifies "end" and clears the
    * break. The current advert is left untouched, so callers call endActiveBreak first. The end
    * notification goes out even when no break is current.
    */
   public final synchronized void clearCurrentBreak() {

      AdBreak thisBreak = getCurrentBreak();
      if (thisBreak != null) {
         analytics.validateKey("breakEnd");
         TrackingEvent e = thisBreak.takeReport("breakEnd");
         analytics.fireBeacon(e, new SeekIndex(startTime));
      }
      if (thisBreak != null) {
         List<String> podIds = thisBreak.podIds;
         if (podIds != null) {
            for (String id : podIds) {
               breaksById.remove(id);
            }
         }
      }
      Maker.logDebug();
      analytics.notifyAdSequence("end", this);
      setCurrentBreak(null);
   }

   /**
    * Does nothing while a break is current, so callers clear the old break first. Otherwise the
    * break is set, "start" is notified and breakStart fires.
    */
   public final synchronized void beginBreak(final AdBreak _break) {

      // skip if break is already current
      if (getCurrentBreak() != null) {
         return;
      }
      setCurrentBreak(_break);
      Maker.logDebug();
      analytics.notifyAdSequence("start", this);
      analytics.validateKey("breakStart");
      TrackingEvent e = _break.takeReport("breakStart");
      analytics.fireBeacon(e, new SeekIndex(startTime));
   }

   @Override
   public final int getSessionType() {
      return 3;
   }

   public final void pruneBreaks() {

      // The reference position is startTime when breakLimit is -1; otherwise it is
      // contentPosition.
      long currentPosition = 0;
      if (breakLimit == -1) {
         currentPosition = startTime;
      } else {
         currentPosition = contentPosition;
      }
      AdBreak currentBreak = findBreakAt(startTime);
      // Iterates from the end so that removing by index does not skip the next break. For example,
      // a break at 30000 with duration 15000 ends at 45000 and is removed once the reference
      // reaches 45000.
      for (int i = breaks.size() - 1; i >= 0; i--) {
         AdBreak _break = breaks.get(i);
         if ((_break.startPosition + _break.duration) <= currentPosition) {
            AppContext.tag();
            // If the removed break is the one at startTime, its advert is inactivated and ended
            // and the break is cleared before removal.
            if (_break == currentBreak) {
               AppContext.tag();

               Advert endedAd = currentBreak.findAdvertAt(startTime);
               if (endedAd != null) {
                  endedAd.active = false;
               }
               endActiveBreak();
               clearCurrentBreak();
            }
            breaks.remove(i);
         }
      }
   }

   @Override
   public final synchronized void close() {

      super.close();

      if (primaryTimer != null) {
         primaryTimer.stop();
      }
      if (secondaryTimer != null) {
         secondaryTimer.stop();
      }
   }

   /**
    * Unlike close, which only stops the pollers, release cancels them and drops both references.
    */
   @Override
   public final synchronized void release() {

      super.release();

      if (primaryTimer != null) {
         primaryTimer.cancel();
         primaryTimer = null;
      }
      if (secondaryTimer != null) {
         secondaryTimer.cancel();
         secondaryTimer = null;
      }
      AppContext.tag();
   }

   /**
    * Matches each parsed avail to the known break with the same id. A non-empty avail is resolved
    * against the break and its pod; a valid result counts as a match, and an avail ending exactly
    * at the break's end sets the break to state 2. An empty avail ending more than 250 ms past the
    * break's end stretches the break. For example, a break from 60000 to 90000 with an avail from
    * 80000 lasting 15000 gets duration 35000. Returns true if any avail matched.
    */
   public final boolean checkBreakOverlap(ParsedSession data) {

      List<Avail> incomingAvails = data.avails;
      if (incomingAvails == null) {
         return false;
      }

      boolean overlap = false;
      for (Avail avail : incomingAvails) {
         boolean breakMatched = false;

         for (AdBreak _break : breaks) {
            // Once any avail has matched, every later break and avail is skipped.
            if (breakMatched || overlap) {
               continue;
            }
            String adBreakId = _break.velnodexId;
            if (adBreakId != null) {
               String breakId = avail.breakId;
               long duration = avail.duration;
               if (adBreakId.equals(breakId)) {
                  if (!avail.empty) {
                     final String availPodId = avail.podId;
                     AppContext.tag();

                     Pod pod = breaksById.get(availPodId);
                     pod = breaksById.get(availPodId);
                     avail.resolve(_break, pod);

                     breakMatched = _break.isValid();

                     long availEnd = avail.start + duration;
                     long breakEnd = _break.getEndPosition();
                     if (availEnd == breakEnd) {
                        AppContext.tag();
                        _break.state = 2;
                     }
                  } else {
                     AppContext.tag();
                     long endOfAd = avail.start + duration;
                     long lastAdEnd = _break.getEndPosition();
                     if (endOfAd > lastAdEnd + 250L) {
                        // adjust the duration of the break to align with the end-time of the last ad
                        _break.duration = (int) (endOfAd - _break.startPosition);
                        Maker.logWarningChunked(
                           AppContext.tag(),
                           "Break duration adjusted to align with last advert: "
                                 + _break.duration
                        );
                     }
                  }
               }
            }
         }
         overlap = breakMatched ? breakMatched : overlap;
      }

      return overlap;
   }
}
