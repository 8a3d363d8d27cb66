/*
 * Turns ExoPlayer's Player.Listener callbacks into AdAdapter events: play-when-ready changes into
 * resume or pause, playback states into start, join, buffer and stop, and player errors into fatal
 * or plain error reports. mediaItemIndex is captured on every fireStart and compared on each
 * discontinuity, which separates a move to another media item from a seek within one. The string
 * getters read metadata from props and the library version.
 */
package app.player.tracking

import app.device2.DataConverter
import com.facebook.react.bridge.ReadableNativeMap
import com.facebook.react.bridge.WritableMap
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ExoPlayerLibraryInfo
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.BehindLiveWindowException
import com.google.android.exoplayer2.upstream.HttpDataSource
import playeradapter.AdAdapter
import playeradapter.BaseAdapter.Companion.fireBufferBegin
import playeradapter.BaseAdapter.Companion.fireBufferEnd
import playeradapter.BaseAdapter.Companion.fireFatalError
import playeradapter.BaseAdapter.Companion.fireJoinWithoutParams
import playeradapter.BaseAdapter.Companion.firePause
import playeradapter.BaseAdapter.Companion.fireResume
import playeradapter.BaseAdapter.Companion.fireStartWithoutParams
import playeradapter.BaseAdapter.Companion.fireStopWithoutParams
import playeradapter.BaseAdapter.Companion.reportError

class PlayerEventListener(player: ExoPlayer) : AdAdapter(player), Player.Listener {

    var eventCount = 0
    var props: WritableMap? = null
    var lastPosition = 0.0

    /**
     * Stores the item index before delegating, so that onPositionDiscontinuity can detect a change
     * of item; a null player keeps the previous index.
     */
    override fun fireStart(params: HashMap<String, String>) {
        player?.currentMediaItemIndex?.let { mediaItemIndex = it }
        super.fireStart(params)
    }

    override fun fireStop(params: HashMap<String, String>) {
        super.fireStop(params)
        eventCount = 0
        lastPosition = 0.0
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        if (playWhenReady) fireResume()
        else firePause()
        DataConverter.logDebug("onPlayWhenReadyChanged: playWhenReady - $playWhenReady, reason - $reason")
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        var s = "onPlaybackStateChanged: "
        // Buffering fires start and then buffer begin, and ready fires join and then buffer end.
        // Idle and ended both fire stop, and any other state only logs the bare prefix.
        when (playbackState) {
            Player.STATE_BUFFERING -> {
                fireStartWithoutParams()
                fireBufferBegin()
                s += "STATE_BUFFERING"
            }
            Player.STATE_IDLE -> {
                fireStopWithoutParams()
                s += "STATE_IDLE"
            }
            Player.STATE_ENDED -> {
                fireStopWithoutParams()
                s += "STATE_ENDED"
            }
            Player.STATE_READY -> {
                fireJoinWithoutParams()
                fireBufferEnd()
                s += "STATE_READY"
            }
        }
        DataConverter.logDebug(s)
    }

    var errorType: String? = null
    var errorMessage: String? = null

    @Suppress("DEPRECATION")
    override fun onPlayerError(error: PlaybackException) {
        // errorType is the class name of the underlying cause, or null when the exception has no
        // cause.
        errorType = error.cause?.javaClass?.name
        errorMessage = error.message
        val msg = errorMessage
        val exception = error

        if (exception is ExoPlaybackException) {
            if (exception.type == ExoPlaybackException.TYPE_SOURCE) {
                val cause = exception.sourceException
                // InvalidResponseCodeException is itself an HttpDataSourceException, so it is
                // tested first; otherwise an HTTP status error would fall into the OPEN/READ/CLOSE
                // branch. For a server answering 404 Not Found, the extra argument becomes
                // "Response message: Not Found".
                if (cause is HttpDataSource.InvalidResponseCodeException) {
                    fireFatalError(errorType, errorMessage, "Response message: ${cause.responseMessage}")
                } else if (cause is HttpDataSource.HttpDataSourceException) {
                    when (cause.type) {
                        HttpDataSource.HttpDataSourceException.TYPE_OPEN -> {
                            reportError(errorType, "OPEN - $errorMessage")
                        }

                        HttpDataSource.HttpDataSourceException.TYPE_READ -> {
                            reportError(errorType, "READ - $errorMessage")
                        }

                        HttpDataSource.HttpDataSourceException.TYPE_CLOSE -> {
                            reportError(errorType, "CLOSE - $errorMessage")
                        }
                    }
                } else if (cause is BehindLiveWindowException) {
                    fireFatalError(errorType, errorMessage)
                } else {
                    reportError(errorType, errorMessage)
                }
            } else {
                reportError(errorType, msg)
            }
        } else {
            reportError(errorType, msg)
        }
        DataConverter.logDebug("onPlayerError: $error")
    }

    override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
        DataConverter.logDebug("onPositionDiscontinuity: reason - $reason, oldPosition - ${oldPosition.positionMs}, newPosition - ${newPosition.positionMs}")
        val index = player?.currentMediaItemIndex
        // A null player or a changed index closes the current view before restarting. For example,
        // with index 2 stored and index 3 now current, stop then start fires, while a seek within
        // item 2 fires only start.
        if (index == null || index != mediaItemIndex) {
            fireStopWithoutParams()
        }
        fireStartWithoutParams()
    }

    var mediaItemIndex = 0

    fun getVersion(): String {
        // VERSION is read by reflection as a static field, hence get(null), and the result is
        // "ExoPlayer2-" followed by that string.
        val versionField = ExoPlayerLibraryInfo::class.java.getDeclaredField("VERSION")
        val version = versionField.get(null) as String
        return "ExoPlayer2-$version"
    }

    fun getVmap(): String {
        val source = props?.getMap("source") as? ReadableNativeMap
        // toString on a null String yields the text "null", so a missing props, source map or vmap
        // entry returns "null" rather than an empty string.
        return source?.getString("vmap").toString()
    }

    fun getTitle(): String {
        // Falls back to an empty string when props is null or no title is returned.
        return props?.getString("title") ?: ""
    }
}
