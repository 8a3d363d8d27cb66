/*
 * Connects a React Native bridge module to an ad measurement session by posting OmSessionTask
 * runnables to the UI thread for start and end requests. The task reads this module's params and
 * writes the created AdSession and MediaEvents back into its fields, so these fields are set and
 * cleared only on the UI thread.
 */
package app.cylalix

import app.bridge.BaseModule
import app.cylalix.adsession.AdSession
import app.cylalix.adsession.MediaEvents
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.UiThreadUtil
import com.google.android.exoplayer2.util.a_2 as DispatchRunnable
import org.json.JSONObject
import java.util.HashMap
import java.util.LinkedHashMap

class AdSessionModule constructor(params: HashMap<String, Any?>?) :
    BaseModule(params) {
  /**
   * Reset to STATE_READY by every stop task, whether or not a session existed.
   */
  var state = STATE_READY
  var adSession: AdSession? = null
  var mediaEvents: MediaEvents? = null

  companion object {

    const val STATE_READY = 0

    /**
     * Copies each entry of the nested "props" map into a JSONObject by key; returns null when
     * "props" is absent, and an empty object when that map has no entries.
     */
    fun propsToJson(props: ReadableMap): JSONObject? {
      val map = props.getMap("props")
      if (map != null) {
        val jsonObject = JSONObject()
        val hashMap = map.toHashMap()
        for (key in hashMap.keys) {
          jsonObject.put(key, hashMap[key])
        }
        return jsonObject
      }
      return null
    }
  }

  override fun sendEvent(event: ReadableMap) {
    // dispatch on react main queue thread always
    val dispatch = DispatchRunnable(25, this, event)

    UiThreadUtil.runOnUiThread(dispatch)
  }

  override fun startSession() {
    UiThreadUtil.runOnUiThread(OmSessionTask(this, OmSessionTask.ACTION_START))
  }

  override fun endSession() {
    UiThreadUtil.runOnUiThread(OmSessionTask(this, OmSessionTask.ACTION_STOP))
  }

  /**
   * Replaces the whole map; a start task reads params when it runs, so new values apply to the
   * next start.
   */
  override fun updateParams(newParams: LinkedHashMap<String, Any?>) {
    params = newParams
  }
}
