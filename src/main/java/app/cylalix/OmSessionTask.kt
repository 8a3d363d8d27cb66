/*
 * Runs one start or stop step of a native measurement session on the UI thread. Start activates
 * the SDK once per process, builds a NativeAdSessionContext from the bundled script and the
 * verification entries in the module's params, and creates the AdSession. It then registers the
 * obstruction and video views, attaches media and ad event publishers, starts the session, and
 * reports it loaded with a preroll or midroll position. Stop clears views, marks the session
 * finished and removes it from the shared VolumeSnapshot sets; when the last active session
 * leaves, it tears down polling, the receiver and the volume observer. Stop acts only on the
 * session an earlier start stored in module.adSession.
 */
package app.cylalix

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import app.audio.DeviceAudioManager
import audio.volume.VolumeObserver
import app.device2.DataConverter
import app.display.DisplayHolder
import app.logging.ErrorReporter
import app.cylalix.adsession.AdSession
import app.cylalix.adsession.AdSessionType
import app.cylalix.adsession.MediaEvents
import app.cylalix.adsession.NativeAdSessionContext
import app.cylalix.adsession.Owner
import app.cylalix.adsession.VastPosition
import app.cylalix.adsession.VerificationScriptResource
import app.cylalix.internal.ActivationHolder
import app.cylalix.internal.AdSessionGuard
import app.cylalix.internal.CacheEditor
import app.cylalix.internal.ContextStore
import app.cylalix.internal.FriendlyObstruction
import app.cylalix.internal.OmidState
import app.cylalix.internal.PollingController
import app.cylalix.internal.ViewReference
import app.cylalix.internal.VolumeSnapshot
import app.tasks.TaskRunner
import com.lorririo.modules.video.VideoContainer
import io.branch.referral.ObjectHolder
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.util.Collections
import java.util.UUID

class OmSessionTask(val module: AdSessionModule, val action: Int) : Runnable {

  /**
   * Any action other than ACTION_START, including an unknown value, runs stop.
   */
  override fun run() {
    val state = OmidState.instance

    when (action) {
      ACTION_START -> start(state)
      else -> stop(state)
    }
  }

  /**
   * Reads the bundled script whole as UTF-8; a read failure is reported and yields null, which
   * start later turns into an IllegalArgumentException.
   */
  private fun getOmidJS(context: Context): String? =
    try {
      context.assets.open("cylalix/cylalix-v1.js").bufferedReader(Charsets.UTF_8).use { it.readText() }
    } catch (e: IOException) {
      ErrorReporter.create("getOmidJS").report(e)
      null
    }

  private fun start(state: OmidState) {
    // With no current video container, start returns early: no session is built and the module's
    // fields keep their values.
    val videoView = VideoContainer.current ?: return
    val context = videoView.context

    // Activate the measurement SDK once per process
    val activation = ActivationHolder.activation
    if (!activation.active) {
      // Throwing here leaves active false, so a later start retries activation.
      val applicationContext = context.applicationContext
        ?: throw IllegalArgumentException("Application Context cannot be null")
      if (!activation.active) {
        activation.active = true
        // Process-wide setup: a volume observer on the audio manager, display density and window
        // manager, and the application context stored in both OmidState and ContextStore; stop
        // unregisters this observer once the last active session ends.
        val audioManager = DeviceAudioManager.getInstance()
        val converter = DataConverter(5)
        val handler = Handler()
        audioManager.observer = VolumeObserver(handler, applicationContext, converter, audioManager)
        state.context = applicationContext.applicationContext
        DisplayHolder.density = applicationContext.resources.displayMetrics.density
        DisplayHolder.windowManager = applicationContext.getSystemService("window") as WindowManager?
        ContextStore.instance.context = applicationContext.applicationContext
      }
    }

    val adSessionConfiguration = ObjectHolder(9)

    val partnerName = "Samplemedia"
    val partnerVersion = "5.4.15"
    if (TextUtils.isEmpty(partnerName)) {
      throw IllegalArgumentException("Name is null or empty")
    }
    if (TextUtils.isEmpty(partnerVersion)) {
      throw IllegalArgumentException("Version is null or empty")
    }
    val partner = Partner(6)

    // A null script is not rejected until after the verification entries are parsed, at the check
    // below.
    val js = getOmidJS(context)

    val verificationScriptResources = ArrayList<VerificationScriptResource>()
    // An entry is kept only if vendorKey, measurementScriptUrl and adMetrics are all non-blank
    // strings. Other entries, and entries with a malformed URL, are skipped silently.
    val adVerifications =
      module.params?.get("adVerifications") as? List<HashMap<String, Any>?>
    adVerifications?.forEach {
      val vendorKey = it?.get("vendorKey") as? String
      val adVerificationParameters = it?.get("adMetrics") as? String
      val url = it?.get("measurementScriptUrl") as? String
      if (vendorKey?.isNotBlank() == true && url?.isNotBlank() == true

        && adVerificationParameters?.isNotBlank() == true) {
        // A malformed URL returns from the lambda for this entry only, so the loop goes on with
        // the next entry.
        val scriptUrl = try {
          URL(url)
        } catch (e: MalformedURLException) {
          return@forEach
        }
        if (TextUtils.isEmpty(vendorKey)) {
          throw IllegalArgumentException("VendorKey is null or empty")
        }
        if (TextUtils.isEmpty(adVerificationParameters)) {
          throw IllegalArgumentException("VerificationParameters is null or empty")
        }
        val verificationScriptResource =
          VerificationScriptResource(
            vendorKey,
            scriptUrl,
            adVerificationParameters
          )
        verificationScriptResources.add(verificationScriptResource)
      }
    }

    // Null when absent or not a String, and stored as is.
    val webUrl = module.params?.get("webUrl") as? String

    if (js == null) {
      throw IllegalArgumentException("OM SDK JS script content is null")
    }
    val adSessionContext = NativeAdSessionContext()
    val scripts = ArrayList<VerificationScriptResource>()
    adSessionContext.scripts = scripts
    adSessionContext.scriptsById = HashMap<String, VerificationScriptResource>()
    adSessionContext.partner = partner
    adSessionContext.omidJs = js
    adSessionContext.type = AdSessionType.NATIVE
    scripts.addAll(verificationScriptResources)
    // Every resource gets a fresh random UUID key, so an entry listed twice appears twice under
    // different ids; scripts keeps the list order.
    for (resource in verificationScriptResources) {
      val id = UUID.randomUUID().toString()
      (adSessionContext.scriptsById as HashMap<String, VerificationScriptResource>)[id] = resource
    }
    adSessionContext.webUrl = webUrl

    // Create AdSession
    if (!activation.active) {
      throw IllegalStateException("Method called before OM SDK activation")
    }
    val adSession = AdSession(adSessionConfiguration, adSessionContext)
    module.adSession = adSession

    // Add overlay views
    val view = VideoContainer.obstructionView
    // Identity comparison keeps one obstruction per view; a finished session gets none.
    if (view != null && !adSession.finished) {
      val obstructions = adSession.friendlyObstructions
      val existing = obstructions.firstOrNull {
        (it as FriendlyObstruction).viewReference.get() === view
      }
      if (existing == null) {
        obstructions.add(FriendlyObstruction(view))
      }
    }

    // Create video events
    val mediaSession = module.adSession ?: throw IllegalArgumentException("AdSession is null")
    // Media events require a NATIVE owner and an unstarted session, so this block must run before
    // registeredSession.start() below.
    if (Owner.NATIVE != mediaSession.configuration.value as Owner?) {
      throw IllegalStateException("Cannot create MediaEvents for JavaScript AdSession")
    }
    if (mediaSession.started) {
      throw IllegalStateException("AdSession is started")
    }
    AdSessionGuard.verify(mediaSession)
    val mediaPublisher = mediaSession.publisher
    // Each publisher slot may be filled once; a filled slot throws instead of being replaced.
    if (mediaPublisher.mediaEvents as MediaEvents? != null) {
      throw IllegalStateException("MediaEvents already exists for AdSession")
    }
    val mediaEvents = MediaEvents(mediaSession)
    mediaPublisher.mediaEvents = mediaEvents
    module.mediaEvents = mediaEvents

    val adEventsSession = module.adSession ?: throw IllegalArgumentException("AdSession is null")
    if (adEventsSession.publisher.adEvents as MediaEvents? != null) {
      throw IllegalStateException("AdEvents already exists for AdSession")
    }
    AdSessionGuard.verify(adEventsSession)
    // Ad events reuse the MediaEvents type but go into the separate adEvents slot, and are what
    // receive the VAST properties and loaded call below.
    val adEvents = MediaEvents(adEventsSession)
    adEventsSession.publisher.adEvents = adEvents

    val registeredSession = module.adSession
    if (registeredSession != null) {
      // The view is re-registered only when it differs from the tracked one; the publisher state
      // is set to 1 and its timestamp records the change.
      if (!registeredSession.finished && registeredSession.adView.get() as View? !== videoView) {
        registeredSession.adView = ViewReference(videoView)
        val publisher = registeredSession.publisher
        publisher.stateTimestamp = System.nanoTime()
        publisher.state = 1
        // Detach the view from any other session that still tracks it
        val sessions = Collections.unmodifiableCollection(VolumeSnapshot.instance.sessions)
        // For example, if session A tracks videoView and session B now registers it, A's reference
        // is cleared so only B tracks that view.
        if (sessions != null && sessions.size > 0) {
          for (other in sessions) {
            val otherSession = other as AdSession
            if (otherSession !== registeredSession && otherSession.adView.get() as View? === videoView) {
              otherSession.adView.clear()
            }
          }
        }
      }

      // Start AdSession
      registeredSession.start()
    }

    // A missing or non-Boolean isPreroll counts as false, giving MIDROLL.
    val isPreroll = module.params?.get("isPreroll") as? Boolean ?: false
    val vastPosition =
      if (isPreroll) {
        VastPosition.PREROLL
      } else VastPosition.MIDROLL
    val props = ObjectHolder(vastPosition, 10)

    // Failures here are reported, not thrown, so the session started above keeps running.
    try {
      adEvents.applyVastProperties(props)
      adEvents.loaded()
    } catch (e: Throwable) {
      ErrorReporter.create("OM").report(e)
    }
  }

  private fun stop(state: OmidState) {
    val adSession = module.adSession
    // A missing or already finished session skips teardown, but state and mediaEvents are still
    // reset below.
    if (adSession != null && !adSession.finished) {

      adSession.adView.clear()

      if (!adSession.finished) {
        adSession.friendlyObstructions.clear()
      }
      adSession.finished = true

      CacheEditor.record(adSession.publisher.bridgeTarget(), "finishSession")

      val volumeSnapshot = VolumeSnapshot.instance

      // Taken before removal, so teardown runs only when this call takes activeSessions from
      // non-empty to empty: with one active session the flag is false and the size becomes 0; with
      // none, nothing is torn down.
      val activeSessionsEmpty = volumeSnapshot.activeSessions.size <= 0

      volumeSnapshot.sessions.remove(adSession)
      volumeSnapshot.activeSessions.remove(adSession)

      // Tear down the shared observers once the last active session has ended
      if (!activeSessionsEmpty && volumeSnapshot.activeSessions.size <= 0) {
        val audioManager = DeviceAudioManager.getInstance()

        // Stops polling: the callback is removed and its handler dropped, pending work is cleared,
        // then a task is posted to the main handler.
        val pollingController = PollingController.instance
        val handler = PollingController.handler
        if (handler != null) {
          handler.removeCallbacks(PollingController.callback)
          PollingController.handler = null
        }
        pollingController.pending.clear()
        PollingController.mainHandler.post(TaskRunner(pollingController, 13))

        val context = state.context
        val receiver = state.receiver
        // Unregisters only when both exist and then nulls the receiver, so a second teardown does
        // not unregister it again.
        if (context != null && receiver != null) {
          context.unregisterReceiver(receiver)
          state.receiver = null
        }

        state.successful = false
        state.enabled = false
        state.validityId = null
        // Assumes the observer is the VolumeObserver installed during activation.
        val volumeObserver = audioManager.observer as VolumeObserver
        volumeObserver.context.contentResolver.unregisterContentObserver(volumeObserver)
      }

      // module.adSession keeps its reference, so a later stop finds it finished and skips
      // teardown.
      adSession.publisher.destroy()
      adSession.publisher = null
    }

    module.state = AdSessionModule.STATE_READY
    module.mediaEvents = null
  }

  companion object {
    const val ACTION_START = 0
    const val ACTION_STOP = 1
  }
}
