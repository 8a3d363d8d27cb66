/*
 * Feeds analytics from React events that carry content metadata and from player and ad events sent
 * by the native video code. The analytics Plugin is built asynchronously on the UI thread from the
 * constructor map. The methods here other than handleAdEvent check that it exists before using it,
 * and a nuid that arrives earlier waits in pendingNuid. join attaches a PlayerEventListener
 * adapter and the end-state listener to the player, then starts the view; onStop detaches both.
 * VideoAdAdapterInit installs an ads adapter that the later ad events reuse.
 */
package app.player.tracking

import app.analytics.Plugin
import app.analytics.AnalyticsConfig
import app.device2.DataConverter
import app.tracking.BasePlugin
import app.video.vmap.VideoEvent
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.bridge.WritableMap
import com.lorririo.MainApplication
import com.lorririo.modules.video.VideoContainer
import common.LogLevel
import playeradapter.AdAdapter
import playeradapter.BaseAdapter
import playeradapter.BaseAdapter.Companion.firePause
import playeradapter.BaseAdapter.Companion.fireResume
import playeradapter.BaseAdapter.Companion.fireJoinWithoutParams
import playeradapter.BaseAdapter.Companion.fireStartWithoutParams
import playeradapter.BaseAdapter.Companion.fireStopWithoutParams
import playeradapter.BaseAdapter.Companion.reportError

class VideoTrackingPlugin(map: HashMap<String, Any?>?) : BasePlugin(map) {

  // nuid received before the plugin was created
  private var pendingNuid: String? = null

  /**
   * This stays unassigned when the map or the application instance is null, and is otherwise
   * assigned only later on the UI thread.
   */
  lateinit var plugin: Plugin

  init {
    map?.let {
      // Missing keys become the string "null", because toString is called on the nullable lookup.
      val config = AnalyticsConfig().apply {
        accountCode = it["accountCode"].toString()
        contentId = it["appName"].toString()
        userId = it["appVersion"].toString()
        yamlPath = it["vendorVersion"].toString()
        debugEnabled = true
      }

      MainApplication.instance?.let { context ->
        UiThreadUtil.runOnUiThread {
          plugin = Plugin(context, config)
          pendingNuid?.let { nuid ->
            plugin.config?.outputFormat = nuid
            pendingNuid = null
          }
        }
      }
    }
  }

  private val playerListener = PlaybackStateListener(this)

  override fun onStart() {
  }

  /** The player is no longer heard. */
  override fun onStop() {
    (getPlayerPlugin() as? PlayerEventListener)?.let { adapter ->
      adapter.player.removeListener(playerListener)
      adapter.player.removeListener(adapter)
    }
  }

  override fun updateParams(newParams: LinkedHashMap<String, Any?>) {
    newParams["nuid"]?.let { nuid ->
      if (::plugin.isInitialized) {
        plugin.config?.outputFormat = nuid.toString()
      } else {
        pendingNuid = nuid.toString()
      }
    }
  }

  override fun handleEvent(event: ReadableMap) {
    if (!::plugin.isInitialized) return
    val type = event.getString("type")
    if (type == "player_did_set_source") {

      event.getMap("payload")?.let { payload ->
        plugin.config?.let { config ->
          config.trackingId = payload.getString("tvShow")
          config.title = payload.getString("title")
          config.subtitle = payload.getString("season")
          config.subtitle2 = payload.getString("episodeTitle")
          config.channel = payload.getString("channel")
          config.showId = payload.getString("id")
          config.mediaType = payload.getString("type")
          config.videoGenre = payload.getString("genre")
          config.drm = payload.getString("drm")

          // isLive, startOver and monetised change only when their keys are present, so earlier
          // values carry over. startOver and monetised are stored as "true" or "false" strings.
          if (payload.hasKey("isLive")) config.isLive = payload.getBoolean("isLive")

          // cdn ends up as the payload's value, or null when there is none.
          payload.getString("cdn")?.let { cdn -> config.cdn = cdn } ?: run {
            config.cdn = null
          }

          config.connectionType = payload.getString("connectionType")
          config.oztam = payload.getString("oztamId")

          if (payload.hasKey("startOver")) config.startOver = payload.getBoolean("startOver").toString()
          if (payload.hasKey("monetised")) config.monetized = payload.getBoolean("monetised").toString()

          config.ocid = payload.getString("ocid")
          config.usr1 = payload.getString("usr1")

        }
      }
    } else if (type == "live_program_did_change") {
      // A missing payload clears the title, since payload?.getString then yields null.
      event.getMap("payload").let { payload ->
        plugin.config?.let { config ->
          config.title = payload?.getString("title")
        }
      }
    }
  }

  /** The content's adapter, once the player joined; null before. */
  fun getPlayerPlugin(): BaseAdapter? = if (::plugin.isInitialized) plugin.adapter else null

  /**
   * The player is ready: the content's adapter is made for its ExoPlayer (once per plugin), the
   * plugin listens to the player, and the view starts and joins. Without a player or plugin nothing
   * is sent.
   */
  fun join() {
    if (!::plugin.isInitialized) return
    // An adapter kept from an earlier join gets both listeners back, undoing onStop; otherwise a
    // new one is made for the current ExoPlayer. If there is neither, start and join are not
    // fired.
    val adapter = plugin.adapter?.also { existing ->
      (existing as? PlayerEventListener)?.let { listener ->
        listener.player.addListener(listener)
        listener.player.addListener(playerListener)
      }
    }
      ?: VideoContainer.videoController?.getExoPlayer()?.let { player ->
        // The plugin hears the player's states through the adapter, then its end through
        // playerListener: the end stops the view first and is kept for the post-rolls.
        PlayerEventListener(player).also(plugin::setAdapter).also(player::addListener)
          .also { player.addListener(playerListener) }
      }
      ?: return
    adapter.fireStartWithoutParams()
    adapter.fireJoinWithoutParams()
  }

  /** Player events of the content: a pause and a play pause and resume the view, the end stops it. */
  fun handleEvent(event: VideoEvent, data: WritableMap?) {
    val adapter = getPlayerPlugin() ?: return
    when (event) {
      VideoEvent.pause -> adapter.firePause()
      VideoEvent.play -> adapter.fireResume()
      VideoEvent.didFinishPlayback -> adapter.fireStopWithoutParams()
      else -> {}
    }
  }

  /**
   * Reads plugin without checking that it was built. Start resets the quartile counter and
   * position and stores data as props; Stop clears props after firing.
   */
  fun handleAdEvent(event: VideoEvent, data: WritableMap?) {
    when (event) {
      VideoEvent.VideoAdAdapterStart -> {
        // Requires VideoAdAdapterInit to have installed the ads adapter, otherwise the cast
        // throws.
        val adapter = plugin.playerListener as PlayerEventListener
        adapter.eventCount = 0
        adapter.lastPosition = 0.0
        adapter.props = data
        adapter.fireStartWithoutParams()
        adapter.fireJoinWithoutParams()
      }
      VideoEvent.VideoAdAdapterStop -> {
        val adapter = plugin.playerListener as PlayerEventListener
        adapter.fireStopWithoutParams()
        adapter.props = null
      }
      VideoEvent.VideoAdAdapterInit -> {
        VideoContainer.videoController?.getExoPlayer()?.let {
          val adapter = PlayerEventListener(it)
          plugin.setAdsAdapter(adapter)

          AdAdapter.fireAdBreakStart(adapter)
        }
      }
      VideoEvent.VideoAdAdapterRemove -> {
        plugin.removeAdsAdapter(true)
      }
      VideoEvent.VideoAdUpdate -> {
        val adapter = plugin.playerListener as PlayerEventListener

        // The quartile is floor(progress / duration * 4) and fires only when it exceeds
        // eventCount. With a duration of 60, progress 16 gives 1 and fires 1; a jump to 50 gives 3
        // and fires 3, skipping 2. Negative or infinite progress is ignored, and a duration that
        // is not positive, NaN included, only records lastPosition.
        data?.getDouble("progress")?.let { pos ->
          if (pos >= 0 && pos < Double.POSITIVE_INFINITY) {
            val duration: Double = data.getDouble("duration")
            adapter.lastPosition = pos
            if (!(duration > 0)) return@let
            val quartile: Int = (pos / duration * 4).toInt()
            if (quartile > adapter.eventCount) {
              DataConverter.log(LogLevel.SILENT, "[AdAdapter:${adapter.adapterId}] fireQuartile: $quartile")
              adapter.fireQuartile(quartile)
              adapter.eventCount = quartile
            }
          }
        }
      }
      VideoEvent.VideoError -> {
        // Reported only when the plugin has a player context.
        plugin.playerContext?.reportError("Error", "Source not playable")
      }
      else -> {}
    }
  }
}
