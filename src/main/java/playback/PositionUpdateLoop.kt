package playback

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

/**
 * Advances [position] in 10 ms steps until it passes the playable's duration,
 * then moves on to the next playable.
 */
private suspend fun runPositionUpdates(
    timed: Playable.Type.Timed,
    position: Ref.LongRef,
    player: BaseViewModel
) {
    val duration = Ed.a_2.I(timed.durationMs)
    // The loop also runs when position equals the duration, so position ends up to 10 ms past it.
    while (position.element <= timed.durationMs) {
        delay(10)
        position.element += 10
        player.timeline.update(position.element, duration)
    }
    // Reports the final position as both position and duration.
    player.timeline.update(player.currentPosition(), player.currentPosition())
    player.playerEvents.emit(PlayerEventKind.NEXT)
}
