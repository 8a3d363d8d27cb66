/*
 * Adds seek-end reporting as a companion extension on PlayerContext, reading its flags, timers,
 * playbackParams, session and listener list. A seek ends only after join while the seek flag
 * (enabled) is set. It then clears that flag, stops the seek timer and sends a "/seek" event
 * through the plugin of each PlayerEventListener. The collected seek params are cleared on every
 * call.
 */
package playeradapter

import app.analytics.PlayerEventListener
import app.device2.DataConverter
import com.google.android.exoplayer2.ExoPlayer
import common.LogLevel
import common.Stopwatch
import mapping.mergeParams
import playback.PlayerContext
import java.util.HashMap

abstract class PlayerAdapter constructor(player: ExoPlayer) : BaseAdapter(player) {

  companion object {
    @JvmStatic
    fun PlayerContext.fireSeekEnd(){
      var params = HashMap<String, String>()
      var timerGroup = timers;
      var state = flags;
      val seekParams = playbackParams

      val noSeekConfig = session?.let {
        if (it.isSeekConfigured()) {
          it.config!!
        }
        false
      }
      val message = "[PlayerAdapter:" + adapterId + "] " + "fireSeekEnd" + " noSeekConfig:" + noSeekConfig + " flags.isJoined: " + state.pinned + " flags.isSeeking: " + state.enabled
      DataConverter.log(LogLevel.SILENT, message)
      if (noSeekConfig ==  true) {
        playbackParams.clear()
        return
      }

      if (state.pinned && state.enabled) {
        state.enabled = false
        // Update timer
        (timerGroup.seekTimer as Stopwatch).stop()
        // Update parameters
        mergeParams(seekParams, params)
        // Each plugin builds its event from this copy, so clearing playbackParams at the end does
        // not change the params that were dispatched.
        val temp = seekParams.toMutableMap()

        var iterator = eventListeners.iterator()
        while (iterator.hasNext()) {
          var listener = iterator.next()
          if (listener is PlayerEventListener) {
            var plugin = listener.plugin
            DataConverter.logDebug("params: $temp")
            val eventParams2 = plugin.tracker.buildEvent("/seek", temp)
            plugin.dispatch("/seek", eventParams2)
            DataConverter.logNotice("/seek" + " to " + eventParams2["playhead"] + " in " + eventParams2["seekDuration"] + "ms")
          }
        }
        // Once a seek ends, any time left on the pause timer is cleared, as fireBufferEnd does
        // after a buffer.
        if ((timerGroup.pauseTimer as Stopwatch).elapsed(false) > 0) {
          (timerGroup.pauseTimer as Stopwatch).clear()
        }
      }
      // Reached by every call past the early return, whether or not a seek was ending, so the next
      // seek starts with no leftover params.
      seekParams.clear()
    }
  }
}
