// Stands in for ExoPlayer 2's analytics listener host (renamed): forwards a media source's errors to its analytics listener.
package player

import source.MediaPeriodId

class PlayerListenerHost(val analyticsListener: SessionErrorListener)

fun interface SessionErrorListener {
    fun onSessionError(windowIndex: Int?, mediaPeriodId: MediaPeriodId?, error: Exception?)
}
