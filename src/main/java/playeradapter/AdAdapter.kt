/*
 * Brackets ad breaks and reports ad quartiles, using the flags and listeners kept by BaseAdapter.
 * The break-started flag lives in the FlagsSubclass that createFlags supplies. fireAdBreakStart
 * sets that flag and fireAdBreakStop clears it, so each takes effect only after the other. For
 * every AdSessionListener, a break start pauses that plugin's player context and dispatches
 * "/adBreakStart". A break stop ends the ad view, dispatches "/adBreakStop" and resumes the
 * context.
 */
package playeradapter

import app.analytics.AdSessionListener
import app.device2.DataConverter
import app.text.FlagsSubclass
import app.text.Flags
import com.google.android.exoplayer2.ExoPlayer
import common.LogLevel
import formatting.mapToString
import java.util.HashMap

public abstract class AdAdapter constructor(player: ExoPlayer) : BaseAdapter(player) {
  /**
   * Final, so flags is always a FlagsSubclass, which the casts here and in BaseAdapter's fireStart
   * and fireStop rely on; it runs from BaseAdapter's field initializer, before any AdAdapter state
   * exists.
   */
  final override fun createFlags(): Flags{
    return FlagsSubclass(10)
  }


  companion object {
    @JvmStatic
    public fun fireAdBreakStart(adapter: AdAdapter) {
      val params = HashMap<String, String>()
      val adFlags = adapter.flags
      val message = "[AdAdapter:" + adapter.adapterId + "] " + "fireAdBreakStart" + " isAdBreakStarted: " + (adFlags as FlagsSubclass).handled + " params: " + mapToString(params)
      DataConverter.log(LogLevel.SILENT, message)
      // The break-started flag (handled) makes repeat calls do nothing, so each break is reported once
      // until fireAdBreakStop clears it.
      if (!adFlags.handled) {
        adFlags.handled = true
        val iterator = adapter.eventListeners.iterator()
        while (iterator.hasNext()) {
          val listener = iterator.next()
          if (listener is AdSessionListener) {
            val plugin = listener.plugin
            val tracker = plugin.tracker
            val playerContext = plugin.playerContext
            playerContext?.firePause()
            // Each break start takes a fresh id from the tracker as its breakNumber, while
            // fireAdBreakStop reads breakNumber from the tracker's eventParams instead.
            val num = tracker.nextId()
            val eventParams2 = tracker.buildEvent("/adBreakStart", params)
            eventParams2["breakNumber"] = num
            plugin.dispatch("/adBreakStart", eventParams2)
            DataConverter.logNotice("/adBreakStart  " + eventParams2["adManifest"])
            plugin.isAdBreakActive = true
          }
        }
      }
    }
  }

  /** Reports quartile 1, 2 or 3 of the joined ad. */
  fun fireQuartile(quartile: Int) {
    // Only a joined ad reports, and only quartiles 1 to 3: a call with 0 or 4, or any call before
    // fireJoin, sends nothing.
    if (flags.pinned && quartile in 1..3) {
      val params = HashMap<String, String>()
      params["quartile"] = quartile.toString()
      for (listener in eventListeners) {
        if (listener is AdSessionListener) {
          val plugin = listener.plugin
          plugin.dispatch("/adQuartile", plugin.tracker.buildEvent("/adQuartile", params))
        }
      }
    }
  }

  fun fireAdBreakStop() {
    val params = HashMap<String, String>()
    val adFlags = flags
    val message = "[AdAdapter:" + adapterId + "] " + "fireAdBreakStop" + " isAdBreakStarted: " + (adFlags as FlagsSubclass).handled + " params: " + mapToString(params)
    DataConverter.log(LogLevel.SILENT, message)
    // Acts only after a matching fireAdBreakStart; a second stop in a row finds the flag cleared
    // and does nothing beyond the log.
    if (adFlags.handled) {
      adFlags.handled = false
      val iterator = eventListeners.iterator()
      while (iterator.hasNext()) {
        val listener = iterator.next()
        if (listener is AdSessionListener) {
          val plugin = listener.plugin
          val tracker = plugin.tracker
          val session = plugin.playerListener
          session?.fireStopWithoutParams()
          plugin.adStarted = false
          val eventParams2 = tracker.buildEvent("/adBreakStop", params)
          val eventParams = tracker.eventParams
          // The stop event copies breakNumber and position from the tracker's current params, so
          // it still carries them when a post-roll clears them below.
          eventParams2["breakNumber"] = eventParams["breakNumber"]
          eventParams2["position"] = eventParams["position"]
          plugin.dispatch("/adBreakStop", eventParams2)
          DataConverter.logNotice("/adBreakStop  " + eventParams2["adManifest"])
          // After a post-roll break the break number is dropped and the plugin reset; for other
          // positions both are kept.
          if (eventParams["position"] == "post") {
            eventParams["breakNumber"] = null
            plugin.reset()
          }
          plugin.isAdBreakActive = false
          val playerContext = plugin.playerContext
          playerContext?.fireResume()
        }
      }
    }
  }

}
