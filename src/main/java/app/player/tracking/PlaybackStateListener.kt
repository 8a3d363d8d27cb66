/*
 * Marks the owner's analytics plugin as ended when ExoPlayer reports STATE_ENDED; other states are
 * ignored.
 */
package app.player.tracking

import com.google.android.exoplayer2.Player

class PlaybackStateListener(private val owner: VideoTrackingPlugin) : Player.Listener {
  override fun onPlaybackStateChanged(@Player.State playbackState: Int) {
    if (playbackState == Player.STATE_ENDED) owner.plugin.ended = true
  }
}
