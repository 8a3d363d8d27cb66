/*
 * Picks one player action by code: 0 ends playback, 1 starts once and flags loading, 2 yields a
 * session id, 3 stops, others reset.
 */
package playback

import java.util.UUID

private operator fun BaseViewModel.invoke(hashCode: Int) = when (hashCode) {
    0 -> {
        timeline.update(currentPosition(), currentPosition())
        stateHolder.emit(PlaybackState.STATE_MEDIA_ITEM_PLAYBACK_ENDED)
    }
    1 -> { if (!started) {
            start().also { started = true }
        }
        loadingFlag.emit(true)
    }
    2 -> { sessionInfo?.id ?: UUID.randomUUID().toString()
    }
    3 -> {
        stop()
    }
    else -> { reset()
    }
}
