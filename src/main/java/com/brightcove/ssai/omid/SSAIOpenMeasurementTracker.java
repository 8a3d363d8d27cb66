/*
 * Bridges the player's ad events to an Open Measurement native ad session. start() loads the SDK
 * and routes every allowed event type to onHandleEvent(Event). That method dispatches either to
 * session lifecycle steps (startAd opens a session, sendImpression, endAd or skipAd closes it) or
 * to onHandleEvent(AdEventType, MediaEventData), which publishes media events on the open session.
 * The adSession, mediaEvents and adEvents fields hold the state of the one open session, and
 * listeners are told about each handled step. Until startAd has opened a session, mediaEvents is
 * null and media events are dropped. Teardown always runs on the main thread through a
 * TrackingRunnable that calls finishStopTracking, which also stops observers shared by all
 * sessions once the last active one is removed.
 */
package com.brightcove.ssai.omid;

import session.AdEvents;
import session.AdSession;
import session.AdSessionConfig;
import session.AdSessionContext;
import session.CreativeType;
import session.FriendlyObstructionPurpose;
import session.ImpressionOwner;
import session.NativeAdSession;
import session.Partner;
import session.VerificationScript;

import media.InteractionType;
import media.MediaEvents;
import media.PlayerState;

import registry.FriendlyObstructionEntry;
import registry.ObserverState;
import registry.SessionManager2;
import registry.SessionRegistry;

import json.JsonHelper;

import activation.OmSdkActivation;

import handler.MainHandlerQueue;

import app.tasks.TaskRunner;

import audio.DeviceAudioManager;

import audio.volume.VolumeObserver;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.work.C_2;

import com.brightcove.iabparser.vast.VastAd;
import com.brightcove.player.event.AbstractComponent;
import com.brightcove.player.event.Emits;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.ListensFor;
import com.brightcove.player.event.RegisteringEventEmitter;
import com.brightcove.player.playback.MediaPlayback;
import com.brightcove.player.view.BaseVideoView;
import com.brightcove.ssai.ad.SsaiAd;
import com.brightcove.ssai.ad.TrackingType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Each event type listed below has a matching case in onHandleEvent(Event), so adding a type here
 * also needs a case there, or the event is received and ignored.
 */
@Emits(events = { })
@ListensFor(events = {
  "adDataReady",
  "startAd",
  "endAd",
  "sendImpression",
  "sendTrackingBeacon",
  "skipAd",
  "adPaused",
  "adResumed",
  "bufferingStarted",
  "bufferingCompleted",
  "enterFullScreen",
  "exitFullScreen",
  "volumeChange",
})
/**
 * The actual tracker implementation
 */
class SSAIOpenMeasurementTracker extends AbstractComponent implements OpenMeasurementTracker {
  /**
   * The listeners that listens to {@link AdEventType} occurrences.
   */
  private final Set<Listener> listeners = new HashSet<>();
  // Application context of the video view; it is used to load the OM JS and to initialize the SDK
  // in start().
  private final Context context;
  // Held weakly, so the tracker does not keep the view alive; getVideoView() and getPlayback()
  // return null once it has been collected, and callers must handle that.
  private final WeakReference<BaseVideoView> viewRef;
  // Passed unchanged to every AdSessionContext; null is allowed, but more than 256 characters
  // makes session creation fail.
  private final String referenceData;
  // Configured verification scripts, appended after the ad's own scripts for every session.
  private final List<VerificationScript> validationScripts;
  private final String partnerVersion;
  private final String partnerName;
  // Loaded lazily by getOmidJs() and cached for later sessions.
  private String omidJS;
  // Set by startTrackingSession for the current ad; adSession and mediaEvents are reset to null by
  // finishStopTracking.
  private AdSession adSession;
  private Partner partner;
  private MediaEvents mediaEvents;
  private AdEvents adEvents;

  // The emitter comes from the video view, so this component hears that view's events; the factory
  // listener is optional and skipped when null.
  public SSAIOpenMeasurementTracker(final Factory factory) {
    super(factory.videoView.getEventEmitter(), SSAIOpenMeasurementTracker.class);
    this.context = factory.videoView.getContext().getApplicationContext();
    this.viewRef = new WeakReference<>(factory.videoView);
    this.referenceData = factory.config.referenceData;
    this.validationScripts = factory.config.scripts;
    this.partnerVersion = factory.partnerVersion;
    this.partnerName = factory.partnerName;
    if (factory.listener != null) {
      listeners.add(factory.listener);
    }
  }

  // region [AdSession]

  private AdSession createAdSession(VastAd ad) {
    // Aka ImpressionType
    AdSessionConfig adConfig = createAdSessionConfig();
    // Aka "AdVerification Resources"
    AdSessionContext adConfigContext = createAdSessionContext(ad);
    // The config and context are built before this check, so their own errors (for example,
    // reference data that is too long) are raised before an activation error.
    if (!OmSdkActivation.instance.activated) {
      throw new IllegalStateException("Method called before OM SDK activation");
    }
    com.bumptech.glide.b_2.d(adConfig, "AdSessionConfiguration is null");
    com.bumptech.glide.b_2.d(adConfigContext, "AdSessionContext is null");
    NativeAdSession nativeAdSession = new NativeAdSession(adConfig, adConfigContext);
    // Registers the current video view with the new session; it is null if the view has been
    // collected.
    OmidUtils.registerAdView(getVideoView(), nativeAdSession);
    return nativeAdSession;
  }

  // Picks the impression owner from the creative type: audio-only playback gives AUDIO with
  // AUDIBLE, and anything else gives VIDEO with VIEWABLE.
  private AdSessionConfig createAdSessionConfig() {
    final CreativeType creativeType = getCurrentCreativeType();
    final ImpressionOwner impressionOwner = (creativeType == CreativeType.AUDIO) ?
      ImpressionOwner.AUDIBLE : ImpressionOwner.VIEWABLE;
    com.bumptech.glide.b_2.d(creativeType, "CreativeType is null");
    if (creativeType == CreativeType.DEFINED_BY_JAVASCRIPT) {
      throw new IllegalArgumentException("ImpressionType/CreativeType can only be defined as DEFINED_BY_JAVASCRIPT if Impression Owner is JavaScript");
    }
    if (impressionOwner == ImpressionOwner.DEFINED_BY_JAVASCRIPT) {
      throw new IllegalArgumentException("ImpressionType/CreativeType can only be defined as DEFINED_BY_JAVASCRIPT if Impression Owner is JavaScript");
    }
    return new AdSessionConfig(creativeType, impressionOwner);
  }

  private AdSessionContext createAdSessionContext(VastAd ad) {
    // The ad's own verification scripts come first, followed by the configured ones.
    final List<VerificationScript> scripts = OmidUtils.createVerificationScripts(ad);
    scripts.addAll(validationScripts);
    final Partner partner = getPartner();
    final String omidJs = getOmidJs();
    com.bumptech.glide.b_2.d(partner, "Partner is null");
    com.bumptech.glide.b_2.d(omidJs, "OM SDK JS script content is null");
    // Limit of 256 characters: a 257-character value throws here, and startTrackingSession then
    // logs the error and opens no session.
    if (referenceData != null && referenceData.length() > 256) {
      throw new IllegalArgumentException("CustomReferenceData is greater than 256 characters");
    }
    return new AdSessionContext(partner, omidJs, scripts, referenceData);
  }

  // endregion [AdSession]

  /**
   * @return {@link CreativeType#AUDIO} if and only if the player's current playback is only
   * audio, regardless of playback state; otherwise, {@link CreativeType#VIDEO}. This includes
   * when there is no playback at all.
   */
  private CreativeType getCurrentCreativeType() {
    // With no view or no playback this falls back to VIDEO.
    final MediaPlayback playback = getPlayback();
    return playback != null && playback.isPlayingAudioOnly() ? CreativeType.AUDIO :
      CreativeType.VIDEO;
  }

  // region [Getters]

  private String getOmidJs() {
    // Only a non-null result is cached, so a null load is retried on the next call and fails the
    // null check in createAdSessionContext.
    if (omidJS == null) {
      this.omidJS = OmidUtils.getOmidJs(context);
    }
    return omidJS;
  }

  private Partner getPartner() {
    // Built once; while the name or version is empty, partner stays null, so every session attempt
    // throws again.
    if (partner == null) {
      if (TextUtils.isEmpty(partnerName)) {
        throw new IllegalArgumentException("Name is null or empty");
      }
      if (TextUtils.isEmpty(partnerVersion)) {
        throw new IllegalArgumentException("Version is null or empty");
      }
      this.partner = new Partner(partnerName, partnerVersion);
    }
    return this.partner;
  }

  private MediaPlayback<?> getPlayback() {
    final BaseVideoView videoView = getVideoView();
    return videoView == null ? null : videoView.getPlayback();
  }

  private BaseVideoView getVideoView() {
    // viewRef is always set by the constructor, so null here means only that the view has been
    // collected.
    return viewRef == null ? null : viewRef.get();
  }

  // endregion [Getters]

  private static <T> T get(final Map<String, Object> map, final String key) {
    // Unchecked cast: a missing key yields null, and a value of the wrong type fails with
    // ClassCastException where the caller uses it.
    return (T) map.get(key);
  }

  private static void onUI(final Runnable runnable) {
    // Runs synchronously on the main thread and otherwise posts to it, so from a background thread
    // the work happens after this method returns.
    if (Looper.myLooper() != Looper.getMainLooper()) {
      new Handler(Looper.getMainLooper()).post(runnable);
    } else {
      runnable.run();
    }
  }

  /*
   * Routes every event this component is allowed to listen for to onHandleEvent(Event).
   */
  private void initializeListeners() {
    // Registers one handler per allowed type; calling start() twice registers it twice, so each
    // event is then handled twice.
    for (final String eventType : ((RegisteringEventEmitter) eventEmitter).getAllowedListenEvents()) {
      eventEmitter.on(eventType, event -> this.onHandleEvent(event));
    }
  }

  /**
   * This mainly routes the event, through the type to a casted 'better' method
   *
   * @param event The event being handled
   */
  private void onHandleEvent(final Event event) {
    Log.d("OpenMeasurementTracker", "onHandleEvent() called with: event = [" + event + "]");
    // Event types with no case here fall through and are ignored.
    switch (event.getType()) {
      case "adDataReady":
        // Only logs; readiness does not open a session, which waits for startAd.
        onStateReady();
        break;
      case "startAd":
        // Reads the VastAd from the "vastAd" property; null if the property is absent.
        startTrackingSession(get(event.properties, "vastAd"));
        break;
      case "bufferingStarted":
        onHandleEvent(AdEventType.BUFFER_START);
        break;
      case "bufferingCompleted":
        onHandleEvent(AdEventType.BUFFER_FINISH);
        break;
      case "adPaused":
        onHandleEvent(AdEventType.PAUSE);
        break;
      case "adResumed":
        onHandleEvent(AdEventType.RESUME);
        break;
      case "enterFullScreen":
        // The player-state change is published only while a session is open, but listeners are
        // notified in every case.
        if (mediaEvents != null) {
          mediaEvents.playerStateChange(PlayerState.FULLSCREEN);
        }
        invokeListenersForEvent(AdEventType.PLAYER_STATE_CHANGE);
        break;
      case "exitFullScreen":
        if (mediaEvents != null) {
          mediaEvents.playerStateChange(PlayerState.NORMAL);
        }
        invokeListenersForEvent(AdEventType.PLAYER_STATE_CHANGE);
        break;
      case "volumeChange":
        // A volumeChange without a "volume" property is ignored entirely, with no listener call.
        if (event.properties.containsKey("volume")) {
          onVolumeChange((float) event.getProperty("volume", Float.class));
        }
        break;
      case "sendImpression":
        sendImpression();
        break;
      case "sendTrackingBeacon":
        // Both properties may be missing; onTrackingBeacon ignores a null tracking type.
        onTrackingBeacon(get(event.properties, "vastTrackingType"),
          get(event.properties, "ssaiAd"));
        break;
      case "endAd":
        stopTrackingSession();
        break;
      case "skipAd":
        onHandleEvent(AdEventType.SKIPPED);
        break;
    }
  }

  private void onHandleEvent(final AdEventType event) {
    onHandleEvent(event, null);
  }

  private void onHandleEvent(final AdEventType event, final MediaEventData data) {

    // Before startAd, or after teardown has nulled mediaEvents, every AdEventType is logged and
    // dropped, and listeners are not notified.
    if (mediaEvents == null) {
      Log.w("OpenMeasurementTracker", "onHandleEvent: cannot handle " + event + " when mediaEvents is null");
      return;
    }
    switch (event) {
      case START:
        // If the view has been collected, nothing is published, but listeners still get START.
        if (getVideoView() != null) {
          if (getVideoView().getPlayback() == null || data.ad == null) {
            Log.w("OpenMeasurementTracker", "Player not ready in ad 'start' event.");
            return;
          }

          // publish the 'start' media event for the ssai ad
          start(getVideoView().getPlayback(), data.ad);
        }
        break;
      case BUFFER_FINISH:
        publishMediaEvent("bufferFinish");
        break;
      case RESUME:
        publishMediaEvent("resume");
        break;
      case FIRST_QUARTILE:
        publishMediaEvent("firstQuartile");
        break;
      case MIDPOINT:
        publishMediaEvent("midpoint");
        break;
      case THIRD_QUARTILE:
        publishMediaEvent("thirdQuartile");
        break;
      case COMPLETE:
        publishMediaEvent("complete");
        break;
      case PAUSE:
        publishMediaEvent("pause");
        break;
      case BUFFER_START:
        publishMediaEvent("bufferStart");
        break;
      case VOLUME_CHANGE:
        // A volume beacon reports the player's current volume rather than a value carried by the
        // event.
        final MediaPlayback<?> playback = getPlayback();
        if (playback != null) {
          mediaEvents.volumeChange(playback.getVolume());
        }
        break;
      case PLAYER_STATE_CHANGE:
        // Only the FULLSCREEN and EXIT_FULLSCREEN tracking types change the published state; other
        // types publish nothing but still notify listeners.
        if (data.trackingType == TrackingType.FULLSCREEN) {
          mediaEvents.playerStateChange(PlayerState.FULLSCREEN);
        } else if (data.trackingType == TrackingType.EXIT_FULLSCREEN) {
          mediaEvents.playerStateChange(PlayerState.NORMAL);
        }
        break;
      case SKIPPED:
        // Skipping ends the session. On the main thread teardown runs at once, so listeners get
        // onStoppedTracking before the SKIPPED notification below; from other threads the order
        // depends on when the post runs.
        publishMediaEvent("skipped");
        stopTrackingSession();
        break;
      case AD_USER_INTERACTION: {
        final NativeAdSession session = mediaEvents.adSession;
        com.bumptech.glide.b_2.b(session);
        final JSONObject interaction = new JSONObject();
        // Every user interaction is reported as a click.
        JsonHelper.put(interaction, "interactionType", InteractionType.CLICK);
        C_2.b(session.publisher.getWebView(), "publishMediaEvent",
          new Object[] { "adUserInteraction", interaction });
        break;
      }
    }
    // Listeners hear the event after it has been published, for every case that did not return
    // early.
    invokeListenersForEvent(event);
  }

  /**
   * Publishes a media event without payload on the current ad session.
   */
  private void publishMediaEvent(final String name) {
    // Relies on the caller's mediaEvents null check.
    final NativeAdSession session = mediaEvents.adSession;
    com.bumptech.glide.b_2.b(session);
    session.publisher.publishMediaEvent(name);
  }

  /**
   * Publishes the media 'start' event with the ad duration, the player volume and the device
   * volume.
   */
  private void start(MediaPlayback<?> playback, SsaiAd<?> ad) {
    // Validates before publishing. A duration of 0 or a player volume of 1.5 throws
    // IllegalArgumentException, which is not caught on the way back to the event handler.
    float duration = ad.getDuration();
    float mediaPlayerVolume = playback.getVolume();
    NativeAdSession session = mediaEvents.adSession;
    if (duration <= 0.0F) {
      throw new IllegalArgumentException("Invalid Media duration");
    }
    if (mediaPlayerVolume < 0.0F || mediaPlayerVolume > 1.0F) {
      throw new IllegalArgumentException("Invalid Media volume");
    }
    com.bumptech.glide.b_2.b(session);
    JSONObject payload = new JSONObject();
    JsonHelper.put(payload, "duration", duration);
    JsonHelper.put(payload, "mediaPlayerVolume", mediaPlayerVolume);
    //Get deviceVolume
    JsonHelper.put(payload, "deviceVolume", DeviceAudioManager.getInstance().deviceVolume);
    // The start payload carries three values: ad duration, player volume and device volume.
    C_2.b(session.publisher.getWebView(), "publishMediaEvent", new Object[] { "start", payload });
  }

  private void invokeListenersForEvent(final AdEventType type) {
    // Iterates a HashSet, so the listener order is unspecified; adding or removing listeners from
    // inside a callback would break the iteration.
    for (final Listener listener : listeners) {
      listener.onEvent(type);
    }
  }

  // region [Track endpoints / ssai events routing]

  // region [LOADED <-> STARTED]
  private void startTrackingSession(final VastAd ad) {
    Log.d("OpenMeasurementTracker", "startTrackingSession() called with: ad = [" + ad + "]");
    try {
      // Steps run in this order: create the session, wrap it for media and ad events, start it,
      // then signal loaded. If createAdSession throws, the fields keep their previous values.
      adSession = createAdSession(ad);
      mediaEvents = MediaEvents.createMediaEvents(adSession);
      adEvents = AdEvents.createAdEvents(adSession);
      adSession.start();
      adEvents.loaded();
      invokeListenersForEvent(AdEventType.LOADED);
    } catch (Exception e) {
      Log.e("OpenMeasurementTracker", "Error occurred while starting the tracking session", e);
    } finally {
      // onStartTracking fires even when setup failed, so only LOADED signals success.
      for (final Listener listener : listeners) {
        listener.onStartTracking();
      }
    }
  }
  // endregion [LOADED <-> STARTED]

  // region [IMPRESSION <-> TRACKING_BEACON]
  private void sendImpression() {
    Log.d("OpenMeasurementTracker", "sendImpression() called");
    // Without a session an impression is logged and dropped, and listeners are not notified.
    if (adEvents != null) {
      final NativeAdSession session = adEvents.adSession;
      com.bumptech.glide.b_2.e(session);
      // Tries to start a session that is not running; a failure is swallowed here and blocks
      // publishing below.
      if (!session.started || session.finished) {
        try {
          session.start();
        } catch (Exception e) {
          // the impression below is only published once the session has started
        }
      }
      // The impression is published only on a started, unfinished session; a second impression on
      // the same session throws IllegalStateException out of the event handler.
      if (session.started && !session.finished) {
        if (session.impressionSent) {
          throw new IllegalStateException("Impression event can only be sent once");
        }
        C_2.b(session.publisher.getWebView(), "publishImpressionEvent");
        session.impressionSent = true;
      }
      // Listeners get IMPRESSION even when the session could not be started and nothing was
      // published.
      invokeListenersForEvent(AdEventType.IMPRESSION);
    } else {
      Log.w("OpenMeasurementTracker", "Cannot send impression occurred event when adEvents is null");
    }
  }

  private void onTrackingBeacon(TrackingType trackingType, SsaiAd<?> ad) {
    // Null tracking types, and types that AdEventType.of does not map, are ignored.
    if (trackingType != null) {
      MediaEventData mediaEventData = new MediaEventData(trackingType, ad);
      AdEventType adEventType = AdEventType.of(trackingType);
      if (adEventType != null) {
        onHandleEvent(adEventType, mediaEventData);
      }
    }
  }
  // endregion [IMPRESSION <-> TRACKING_BEACON]

  // region [STATE <-> VOLUME_CHANGE]
  private void onStateReady() {
    // Only logs.
    Log.d("OpenMeasurementTracker", "onStateReady() called");
  }

  private void onVolumeChange(final float volume) {
    Log.d("OpenMeasurementTracker", "onVolumeChange() called with: volume = [" + volume + "]");
    // The volume from the event is forwarded as is; without an open session it is dropped with no
    // listener call.
    if (mediaEvents != null) {
      mediaEvents.volumeChange(volume);
      invokeListenersForEvent(AdEventType.VOLUME_CHANGE);
    }
  }
  // endregion [STATE <-> VOLUME_CHANGE]

  // region [ENDED]
  private void stopTrackingSession() {
    Log.d("OpenMeasurementTracker", "stopTrackingSession() called");
    // Teardown is deferred to the main thread; type 0 makes TrackingRunnable call
    // finishStopTracking with this tracker.
    onUI(new TrackingRunnable(this, 0));
  }

  public static void finishStopTracking(final SSAIOpenMeasurementTracker openMeasurementTracker) {
    // With no session only the listeners run, so stop() still produces onStoppedTracking.
    if (openMeasurementTracker.adSession != null) {
      final NativeAdSession session = (NativeAdSession) openMeasurementTracker.adSession;
      // An already finished session is not torn down twice, but the tracker fields are still
      // cleared.
      if (!session.finished) {
        // The view and obstruction references are dropped before the session is marked finished
        // and the finishSession command is sent.
        session.adViewRef.clear();
        if (!session.finished) {
          session.friendlyObstructions.clear();
        }
        session.finished = true;
        C_2.b(session.publisher.getWebView(), "finishSession");
        final SessionRegistry registry = SessionRegistry.instance;
        // Counted before removal, so the shared observers stop only when this removal takes the
        // active count to zero; for example, from 1 to 0 stops them, while 2 to 1 leaves them
        // running.
        final boolean hadActiveSessions = registry.activeSessions.size() > 0;
        registry.allSessions.remove(session);
        registry.activeSessions.remove(session);
        // the last active session is gone: stop the shared observers
        if (hadActiveSessions && registry.activeSessions.size() <= 0) {
          final DeviceAudioManager audioManager = DeviceAudioManager.getInstance();
          final MainHandlerQueue queue = MainHandlerQueue.instance;
          final Handler timerHandler = MainHandlerQueue.timerHandler;
          // Cancels the pending tick and clears the handler, so no tick fires after the last
          // session.
          if (timerHandler != null) {
            timerHandler.removeCallbacks(MainHandlerQueue.tickRunnable);
            MainHandlerQueue.timerHandler = null;
          }
          // Pending queue entries are discarded before the task is posted and the shared observer
          // state is reset.
          queue.entries.clear();
          MainHandlerQueue.mainHandler.post(new TaskRunner(queue, 7));
          final ObserverState observerState = SessionManager2.observerState;
          observerState.active = false;
          observerState.callback = null;
          final VolumeObserver volumeObserver = (VolumeObserver) audioManager.volumeObserver;
          // Stops device volume notifications until they are registered again.
          volumeObserver.context.getContentResolver().unregisterContentObserver(volumeObserver);
        }
        // After this the session's publisher is gone, so the session can no longer publish.
        session.publisher.destroy();
        session.publisher = null;
      }
      openMeasurementTracker.adSession = null;
      openMeasurementTracker.mediaEvents = null;
    }
    for (final Listener listener : openMeasurementTracker.listeners) {
      listener.onStoppedTracking();
    }
  }
  // endregion [ENDED]

  // endregion [Track endpoints / ssai events routing]

  @Override
  public void addFriendlyObstruction(final View view, final FriendlyObstructionPurpose purpose,
                                     final String reason) {
    Log.d("OpenMeasurementTracker", "addFriendlyObstruction() called with:" +
      " view = [" + view + "],"
      + " purpose = [" + purpose + "],"
      + " reason = [" + reason + "]");
    // Obstructions are recorded only while a session is open and not finished; otherwise the call
    // is silently ignored.
    if (adSession != null) {
      final NativeAdSession session = (NativeAdSession) adSession;
      final ArrayList obstructions = session.friendlyObstructions;
      if (!session.finished) {
        if (view == null) {
          throw new IllegalArgumentException("FriendlyObstruction is null");
        }
        // The reason is optional; when given it must be at most 50 characters and match
        // REASON_PATTERN, so a 51-character reason throws.
        if (reason != null) {
          if (reason.length() > 50) {
            throw new IllegalArgumentException("FriendlyObstruction has detailed reason over 50 characters in length");
          }
          if (!NativeAdSession.REASON_PATTERN.matcher(reason).matches()) {
            throw new IllegalArgumentException("FriendlyObstruction has detailed reason that contains characters not in [a-z][A-Z][0-9] or space");
          }
        }
        FriendlyObstructionEntry existing = null;
        // Views are matched by identity: registering the same view again keeps the first entry and
        // does not update its purpose or reason.
        for (final Object entry : obstructions) {
          if (((FriendlyObstructionEntry) entry).viewRef.get() == view) {
            existing = (FriendlyObstructionEntry) entry;
            break;
          }
        }
        if (existing == null) {
          obstructions.add(new FriendlyObstructionEntry(view, purpose, reason));
        }
      }
    }
  }

  // region [Client API - Listeners]

  @Override
  public void addListener(final Listener listener) {
    // Held in a set, so adding the same listener twice has no effect.
    listeners.add(listener);
  }

  @Override
  public void removeListener(final Listener listener) {
    listeners.remove(listener);
  }

  // endregion [Client API - Listeners]

  // region [Client API - Lifecycle]

  @Override
  public void start() {
    Log.d("OpenMeasurementTracker", "start() called");
    // The SDK is initialized before the handlers are registered; events emitted before start() are
    // not seen.
    OpenMeasurementTracker.initialize(context);
    initializeListeners();
  }

  @Override
  public void stop() {
    Log.d("OpenMeasurementTracker", "stop() called");
    // Teardown may be posted to the main thread and run after the emitter listeners have already
    // been removed.
    stopTrackingSession();
    eventEmitter.off();
  }

  // endregion [Client API - Lifecycle]

  public static class MediaEventData {
    /**
     * Carries a beacon's data: START reads ad, and PLAYER_STATE_CHANGE reads trackingType.
     */
    TrackingType trackingType;
    SsaiAd<?> ad;

    public MediaEventData(TrackingType trackingType, SsaiAd<?> ad) {
      this.trackingType = trackingType;
      this.ad = ad;
    }
  }
}
