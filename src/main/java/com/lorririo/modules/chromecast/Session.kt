/*
 * Builds the listeners that turn Google Cast session, device and media-client callbacks into
 * events sent through the Chromecast object's send. getSessionManagerListener creates one Cast
 * listener and one media-client listener. It attaches both when a session starts, attaches only
 * the Cast listener on resume, and detaches both when the session ends. Device and media callbacks
 * move to the UI thread before they read the current cast session, and they catch exceptions
 * instead of throwing. The lifecycle handlers read chromecast.session rather than their Session
 * argument, and they send nothing while it is null.
 */
package com.lorririo.modules.chromecast

import com.crashlytics.android.Crashlytics
import com.facebook.react.bridge.UiThreadUtil
import com.google.android.gms.cast.ApplicationMetadata
import com.google.android.gms.cast.Cast
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.lorririo.modules.video.VideoContainer

/**
 * Only application-status and volume changes produce events. The other overrides just call super.
 */
fun getCastListener(chromecast: Chromecast): Cast.Listener {
  return object : Cast.Listener() {
    override fun onActiveInputStateChanged(state: Int) {
      super.onActiveInputStateChanged(state)
    }

    override fun onApplicationDisconnected(state: Int) {
      super.onApplicationDisconnected(state)
    }

    override fun onApplicationMetadataChanged(state: ApplicationMetadata?) {
      super.onApplicationMetadataChanged(state)
    }

    override fun onApplicationStatusChanged() {
      super.onApplicationStatusChanged()

      UiThreadUtil.runOnUiThread {
        // An exception while reading the status becomes null, and nothing is logged. Together with
        // the null check below, this means no event is sent.
        val status = try {
          chromecast.sessionManager.currentCastSession?.applicationStatus
        } catch (error: Exception) {
          null
        }

        if (status != null) {
          chromecast.send(Event.sessionDidReceiveDeviceStatus, chromecast.sessionManager.currentCastSession, mapOf("status" to status))
        }
      }
    }

    override fun onStandbyStateChanged(state: Int) {
      super.onStandbyStateChanged(state)
    }

    override fun onVolumeChanged() {
      super.onVolumeChanged()

      UiThreadUtil.runOnUiThread {
        try {
          // The session is re-read from the session manager. If any read fails, the catch logs the
          // error to Crashlytics and sends nothing.
          if (chromecast.sessionManager.currentCastSession != null) {
            val session = chromecast.sessionManager.currentCastSession

            val volume = session.volume
            val muted = session.isMute
            // The payload carries the session's volume level together with its mute flag.
            chromecast.send(Event.sessionDidReceiveDeviceVolume, chromecast.sessionManager.currentCastSession, mapOf("volume" to volume, "muted" to muted))
          }
        } catch (error: Exception) {
          Crashlytics.logException(RuntimeException("Error in onVolumeChanged", error))
        }
      }
    }
  }
}

/**
 * Only onMetadataUpdated triggers a report. The other callbacks do nothing, so status-only changes
 * send no event.
 */
fun getRemoteMediaClientListener(chromecast: Chromecast): RemoteMediaClient.Listener {
  return object : RemoteMediaClient.Listener {
    override fun onAdBreakStatusUpdated() {}

    override fun onMetadataUpdated() {
      updateStatus()
    }

    override fun onPreloadStatusUpdated() {}

    override fun onQueueStatusUpdated() {}

    override fun onSendingRemoteMediaRequest() {}

    override fun onStatusUpdated() {}

    fun updateStatus() {
      UiThreadUtil.runOnUiThread {
        try {
          val info = chromecast.sessionManager.currentCastSession?.remoteMediaClient?.mediaInfo
          // When there is no session, client or media info, the id sent is an empty string.
          val episodeId = info?.contentId ?: ""
          // isLoading is true only while the player is idle. For example, a playing or buffering
          // state gives false. A missing session or client throws here, and the catch below logs
          // it without sending an event.
          val isLoading = chromecast.sessionManager.currentCastSession.remoteMediaClient.playerState == MediaStatus.PLAYER_STATE_IDLE
          val isAdvert = chromecast.sessionManager.currentCastSession.remoteMediaClient.isPlayingAd

          chromecast.send(Event.sessionDidUpdate, chromecast.sessionManager.currentCastSession, mapOf("id" to episodeId, "isLoading" to isLoading, "isAdvert" to isAdvert))
        } catch (error: Exception) {
          Crashlytics.logException(RuntimeException("Error in updateStatus", error))
        }
      }
    }
  }
}

/**
 * Both inner listeners are created once for each call. The remove calls in onSessionEnded
 * therefore detach the same instances that the start and resume handlers added.
 */
fun getSessionManagerListener(chromecast: Chromecast): SessionManagerListener<Session> {
  val castListener = getCastListener(chromecast)
  val mediaClientListener = getRemoteMediaClientListener(chromecast)
  return object: SessionManagerListener<Session> {
    override fun onSessionEnded(session: Session?, errorCode: Int) {
      val castSession = chromecast.session

      if (castSession != null) {
        castSession.removeCastListener(castListener)
        val client = castSession.remoteMediaClient
        if (client != null) {
          client.removeListener(mediaClientListener)
        }

        chromecast.send(Event.sessionDidEnd, castSession)
        // After sessionDidEnd is sent, any local video that is currently open is closed.
        val video = VideoContainer.current

        if (video != null) {
          video.close()
        }
      }
    }

    override fun onSessionEnding(session: Session?) {
      val castSession = chromecast.session

      if (castSession != null) {
        // The position is in milliseconds. It falls back to 0 when there is no media client.
        var position = chromecast?.session?.remoteMediaClient?.approximateStreamPosition ?: 0L
        // Step back one second, unless that would go below zero
        val rewound = position - 1000

        // For example, 5400 becomes 4400, while 600 stays 600 because the rewound value would be
        // -400.
        if (rewound >= 0) {
          position = rewound
        }

        val info = chromecast.session?.remoteMediaClient?.mediaStatus?.mediaInfo
        val episodeId = info?.contentId ?: ""

        // The position is sent as a string, and the episode id is empty when there is no media
        // info.
        chromecast.send(Event.sessionWillEnd, castSession, mapOf("playPosition" to position.toString(), "episodeId" to episodeId))
      }
    }

    // A failed resume sends no event.
    override fun onSessionResumeFailed(session: Session?, errorCode: Int) {}

    override fun onSessionResumed(session: Session?, wasSuspended: Boolean) {
      val castSession = chromecast.session

      if (castSession != null) {
        // On resume, only the Cast listener is attached again. The media-client listener is added
        // only in onSessionStarted.
        castSession.addCastListener(castListener)
        val device = castSession.castDevice
        chromecast.send(Event.sessionDidResumeSession, castSession, mapOf("device" to getProperties(device)))
      }
    }

    override fun onSessionResuming(session: Session?, sessionId: String?) {
      val castSession = chromecast.session

      if (castSession != null) {
        chromecast.send(Event.sessionWillResumeSession, castSession)
      }
    }

    override fun onSessionStartFailed(session: Session?, errorCode: Int) {
      val castSession = chromecast.session

      if (castSession != null) {
        chromecast.send(Event.sessionDidFailToStart, castSession)
      }
    }

    override fun onSessionStarted(session: Session?, sessionId: String?) {
      // Local playback is marked as paused by casting before the session check, so this happens
      // even when chromecast.session is null.
      VideoContainer.current?.setPauseByCasting(true)
      val castSession = chromecast.session

      if (castSession != null) {
        castSession.addCastListener(castListener)
        val client = castSession.remoteMediaClient
        // Registering the media-client listener is what makes metadata updates send
        // sessionDidUpdate for this session.
        client.addListener(mediaClientListener)
        val device = castSession.castDevice
        chromecast.send(Event.sessionDidStart, castSession, mapOf("device" to getProperties(device)))
      }
    }

    override fun onSessionStarting(session: Session?) {
      val castSession = chromecast.session

      if (castSession != null) {
        chromecast.send(Event.sessionWillStart, castSession)
      }
    }

    override fun onSessionSuspended(session: Session?, reason: Int) {
      val castSession = chromecast.session

      if (castSession != null) {
        chromecast.send(Event.sessionDidSuspend, castSession)
      }
    }
  }
}
