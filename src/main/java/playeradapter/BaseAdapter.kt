/*
 * Tracks one playback view as a set of flags and stopwatches and passes each state change on to
 * the registered EventListener2 instances. Each fire method logs the call, checks the flags for a
 * valid transition, then updates flags and timers and notifies listeners in list order; a call
 * that repeats or skips a step does nothing beyond the log. The expected order is start, join, any
 * pause/resume and buffer begin/end pairs, then stop, which resets the flags and most timers.
 * Subclasses pick the flags object through createFlags, and the companion adds error helpers and
 * parameterless variants as extensions.
 */
package playeradapter

import app.analytics.AdSession
import app.device2.DataConverter
import app.text.Flags
import app.text.FlagsSubclass
import com.google.android.exoplayer2.ExoPlayer
import common.LogLevel
import common.Stopwatch
import errors.buildErrorMap
import formatting.mapToString
import mapping.mergeParams
import timing.TimerGroup
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.UUID

public abstract class BaseAdapter constructor(  player: ExoPlayer) {
  var session: AdSession? = null
  /**
   * Built by an open method during construction, so an override must not rely on fields of its own
   * subclass.
   */
  @JvmField val flags: Flags = createFlags()
  @JvmField val timers = TimerGroup().apply {
    joinTimer = Stopwatch()
    seekTimer = Stopwatch()
    pauseTimer = Stopwatch()
    bufferTimer = Stopwatch()
    totalTimer = Stopwatch()
    adInitTimer = Stopwatch()
    extraTimer = Stopwatch()
    items = ArrayList()
  }
  val playbackParams: LinkedHashMap<String, String> = LinkedHashMap()
  val bufferParams: LinkedHashMap<String, String> = LinkedHashMap()
  var player: ExoPlayer = player
  val adapterId: UUID = UUID.randomUUID()
  /**
   * Listeners are called in insertion order by iterating this list directly, so adding or removing
   * one from inside a callback would make the ArrayList iterator throw.
   */
  val eventListeners: ArrayList<EventListener2> = ArrayList()

  init {
    DataConverter.logNotice("Adapter 6.9.18-ExoPlayer with lib 6.8.35 is ready. Unique adapterId: " + adapterId)
  }

  open fun createFlags(): Flags {
    return Flags(10)
  }

  open fun fireStart(params: HashMap<String, String>) {
    var isPluginStarted = false
    session?.let {
      isPluginStarted = it.started
    }
    val message = "[BaseAdapter:" + adapterId + "] " + "fireStart" + " isPluginStarted:" + isPluginStarted + " flags.isStarted: " + flags.started + " params: " + mapToString(params)
    DataConverter.log(LogLevel.SILENT, message)
    // Proceeds when the adapter is not started or the session is not started; with no session
    // isPluginStarted stays false, so every call restarts the join timer and notifies listeners
    // again.
    if (!flags.started || !isPluginStarted) {
      flags.started = true
      // An ad adapter whose clicked flag (logged as isAdInitiated) is set ends its ad-init timing
      // and starts the join timer; every other case starts both the join and total timers.
      if (this is AdAdapter && (flags as FlagsSubclass).clicked) {
        val position = "UNKNOWN"
        DataConverter.log(LogLevel.SILENT, "[BaseAdapter:" + adapterId + "] fireStart_Ads" + " isAdAdapter position: " + position)
        (timers.joinTimer as Stopwatch).start()
        (timers.adInitTimer as Stopwatch).stop()
      } else {
        (timers.joinTimer as Stopwatch).start()
        (timers.totalTimer as Stopwatch).start()
      }
      val iterator = eventListeners.iterator()
      while (iterator.hasNext()) {
        val listener = iterator.next()
        listener.onStart(params)
      }
    }
  }

  open fun fireJoin(params: HashMap<String, String>) {
    val message = "[BaseAdapter:" + adapterId + "] " + "fireJoin" + " flags.isStarted: " + flags.started + " flags.isJoined:" + flags.pinned + " params: " + mapToString(params)
    DataConverter.log(LogLevel.SILENT, message)
    // Join needs a prior start and happens once per view; stopping the join timer here makes the
    // join time the span since fireStart.
    if (flags.started && !flags.pinned) {
      flags.pinned = true
      (timers.joinTimer as Stopwatch).stop()
      val iterator = eventListeners.iterator()
      while (iterator.hasNext()) {
        val eventListener = iterator.next()
        eventListener.onJoin(params)
      }
    }
  }

  open fun fireStop(params: HashMap<String, String>) {
    var adStarted:Boolean? = null

    val adAdapter = (this is AdAdapter)
    if (adAdapter) {
      adStarted = (flags as FlagsSubclass).clicked
    }

    val message = "[BaseAdapter:" + adapterId + "] " + "fireStop" + " flags.isStarted: " + flags.started + " isAdAdapter: " + adAdapter + " isAdInitiated:" + adStarted + " flags.isPaused: " + flags.visible + " params: " + mapToString(params)
    DataConverter.log(LogLevel.SILENT, message)

    // An ad adapter with its clicked flag set can stop even if fireStart never ran; in any other
    // case a stop before start is ignored.
    if (flags.started || (adAdapter && adStarted == true)) {
      // Read before flags.reset() so that a stop during a pause still adds pauseDuration from the
      // pause timer, which is reset just below.
      val isPaused = flags.visible
      flags.reset()
      if (isPaused) {
        params["pauseDuration"] = (timers.pauseTimer as Stopwatch).elapsed(false).toString()
      }
      // Stop the total timer and reset the others
      (timers.totalTimer as Stopwatch).stop()
      (timers.joinTimer as Stopwatch).reset()
      (timers.pauseTimer as Stopwatch).reset()
      (timers.bufferTimer as Stopwatch).reset()
      (timers.seekTimer as Stopwatch).reset()
      (timers.adInitTimer as Stopwatch).reset()

      var iterator = eventListeners.iterator()
      while (iterator.hasNext()) {
        var listener = iterator.next()
        listener.onStop(params)
      }
    }
  }

  /** Ends the view, as a stop without params. */
  fun stop() = fireStop(HashMap())

  fun fireError(params: HashMap<String, String>) {
    val message = "[BaseAdapter:" + adapterId + "] " + "fireError" + " params: " + mapToString(params)
    DataConverter.log(LogLevel.SILENT, message)
    var iterator = eventListeners.iterator()
    while (iterator.hasNext()) {
      var listener = iterator.next()
      listener.onError(params)
    }
  }

  companion object {
    @JvmStatic
    fun BaseAdapter.fireBufferBegin() {
      var params = HashMap<String, String>()
      var buffer = bufferParams
      var timerGroup = timers
      var state = flags
      var message = "[BaseAdapter:" + adapterId + "] " + "fireBufferBegin" + " flags.isJoined: " + state.pinned + " flags.isBuffering:" + state.focused + " flags.isSeeking:" + state.enabled + " convertFromSeek:false" + " params: " + mapToString(params)
      DataConverter.log(LogLevel.SILENT, message)
      // Buffering begins only after join, and never while already buffering or while the seek flag
      // (enabled) is set.
      if (state.pinned && !state.focused && !state.enabled) {
        (timerGroup.bufferTimer as Stopwatch).start()
        // Update parameters
        mergeParams(buffer, params)
        state.focused = true
        var iterator = eventListeners.iterator()
        while (iterator.hasNext()) {
          iterator.next().onBufferBegin()
        }
      }
    }
    @JvmStatic
    fun BaseAdapter.fireBufferEnd() {
      var params = HashMap<String, String>()
      var buffer = bufferParams
      var timerGroup = timers
      var state = flags
      var message = "[BaseAdapter:" + adapterId + "] " + "fireBufferEnd" + " flags.isJoined: " + state.pinned + " params: " + mapToString(params)
      DataConverter.log(LogLevel.SILENT, message)
      // Ends only a buffer begun after join; listeners get a copy of bufferParams, so the clear
      // below does not empty the map they were handed.
      if (state.pinned && state.focused) {
        state.focused = false
        // Update timer
        (timerGroup.bufferTimer as Stopwatch).stop()
        // Update parameters
        mergeParams(buffer, params)
        var temp = buffer.toMutableMap()
        var iterator = eventListeners.iterator()
        while (iterator.hasNext()) {
          iterator.next().onBufferEnd(temp)
        }
        if ((timerGroup.pauseTimer as Stopwatch).elapsed(false) > 0) {
          (timers.pauseTimer as Stopwatch).clear()
        }
      }
      // bufferParams is emptied on every call, even when the guard fails, so params left from an
      // unmatched begin do not reach the next buffer.
      buffer.clear()
    }
    @JvmStatic
    fun BaseAdapter.reportError(errorCode: String?, errorMessage: String?, bitrate: String? = null) {

      var code = errorCode?.toIntOrNull()

      fireError(buildErrorMap(errorCode, errorMessage, bitrate))
    }
    @JvmStatic
    fun BaseAdapter.reportErrorAndStop(errorCode: String?, errorMessage: String?, bitrate: String? = null) {

      var code = errorCode?.toIntOrNull()

      fireError(buildErrorMap(errorCode, errorMessage, bitrate))
      fireStopWithoutParams()
    }
    /** An error that ends the view: reported, then the view is stopped. */
    @JvmStatic
    fun BaseAdapter.fireFatalError(errorCode: String?, errorMessage: String?, errorMetadata: String? = null) {
      // Same map as reportError, plus errorLevel "fatal" and errorMetadata only when non-null;
      // listeners see the error first, and the stop takes effect only if fireStop's guard passes.
      val params = buildErrorMap(errorCode, errorMessage, null)
      errorMetadata?.let { params["errorMetadata"] = it }
      params["errorLevel"] = "fatal"
      fireError(params)
      fireStopWithoutParams()
    }
    @JvmStatic
    fun BaseAdapter.fireJoinWithoutParams() {
        fireJoin(HashMap())
    }
    @JvmStatic
    fun BaseAdapter.firePause() {
      val params = HashMap<String, String>()
      val state = flags
      val message = "[BaseAdapter:" + adapterId + "]" + "firePause" + " flags.isStarted: " + state.started + " flags.isPaused:" + state.visible + " params: " + mapToString(params)
      DataConverter.log(LogLevel.SILENT, message)

      // Pause is accepted only after join and only once until the next resume; the pause timer
      // started here is stopped or reset by fireResume.
      if (state.pinned && !state.visible) {
        state.visible = true
        (timers.pauseTimer as Stopwatch).start()
        var iterator = eventListeners.iterator()
        while (iterator.hasNext()) {
          var listener = iterator.next()
          listener.onPause(params)
        }
      }
    }
    @JvmStatic
    fun BaseAdapter.fireResume() {
      var params = HashMap<String, String>()
      var timerGroup = timers
      var state = flags
      var message = "[BaseAdapter:" + adapterId + "] " + "fireResume" + " flags.isStarted: " + state.started + " flags.isPaused:" + state.visible + " params: " + mapToString(params)

      DataConverter.log(LogLevel.SILENT, message)
      if (state.pinned && state.visible) {
        // Update timers
        state.visible = false
        try {
          val config = session?.config
          // With auto-detect on, a pause whose timer shows 50 or less is dropped by resetting the
          // timer, and a longer one is stopped and kept: 30 resets, 80 stops. Any exception in
          // this check also falls back to stopping the timer.
          if ( config != null && config.autoDetect && (timerGroup.pauseTimer as Stopwatch).elapsed(false) <= 50) {
            (timerGroup.pauseTimer as Stopwatch).reset()
          } else {
            (timerGroup.pauseTimer as Stopwatch).stop()
          }
        } catch (e: Exception) {
          (timerGroup.pauseTimer as Stopwatch).stop()
        }
        var iterator = eventListeners.iterator()
        while (iterator.hasNext()) {
          var listener = iterator.next()
          listener.onResume(params)
        }
      }
    }
    @JvmStatic
    fun BaseAdapter.fireStartWithoutParams() {
      fireStart(HashMap())
    }
    @JvmStatic
    fun BaseAdapter.fireStopWithoutParams() {
      fireStop(HashMap())
    }

  }

}
