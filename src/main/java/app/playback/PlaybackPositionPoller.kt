package app.playback

import app.content.Playable
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

internal class PlaybackPositionPoller(
    private val holder: PlayerController,
    private val source: Playable,
    private val listener: (Long, Long) -> Unit
) {
    // Every 10 ms, reports position and duration while the player is on this source's media item.
    suspend fun run() {
        while (true) {
            // Ticks where A() is negative, or c() is null or another item, are skipped without
            // calling the listener.
            if (holder.player.A() >= 0 && source.id == holder.player.c()?.a) {
                val pos = holder.player.v()
                val dur = holder.player.A()
                listener(pos, dur)
            }
            // Runs until cancelled; delay is where cancellation takes effect.
            delay(10.milliseconds)
        }
    }
}
