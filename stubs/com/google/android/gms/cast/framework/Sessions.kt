// Stand-in for Play services Cast's session framework (Session, CastSession, SessionManager,
// SessionManagerListener). A plain stand-in for the cast device: a session holds its device,
// volume and RemoteMediaClient; startSession stands for the user picking a device in the chooser.
package com.google.android.gms.cast.framework

import com.google.android.gms.cast.Cast
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.framework.media.RemoteMediaClient

open class Session(val sessionId: String?)

class CastSession(sessionId: String?, val castDevice: CastDevice?) : Session(sessionId) {
    private val castListeners = ArrayList<Cast.Listener>()
    /**
     * Always present here, while the library's getRemoteMediaClient gives null when the session is
     * not connected.
     */
    val remoteMediaClient: RemoteMediaClient? = RemoteMediaClient()
    var applicationStatus: String? = null
        set(value) { field = value; castListeners.toList().forEach { it.onApplicationStatusChanged() } }
    var volume: Double = 1.0
        set(value) { field = value; castListeners.toList().forEach { it.onVolumeChanged() } }
    var isMute: Boolean = false

    fun addCastListener(listener: Cast.Listener) { castListeners.add(listener) }
    fun removeCastListener(listener: Cast.Listener) { castListeners.remove(listener) }
}

interface SessionManagerListener<T : Session> {
    fun onSessionStarting(session: T)
    fun onSessionStarted(session: T, sessionId: String)
    fun onSessionStartFailed(session: T, error: Int)
    fun onSessionEnding(session: T)
    fun onSessionEnded(session: T, error: Int)
    fun onSessionResuming(session: T, sessionId: String)
    fun onSessionResumed(session: T, wasSuspended: Boolean)
    fun onSessionResumeFailed(session: T, error: Int)
    fun onSessionSuspended(session: T, reason: Int)
}

class SessionManager {
    private val listeners = ArrayList<SessionManagerListener<Session>>()
    var currentSession: Session? = null; private set
    val currentCastSession: CastSession? get() = currentSession as? CastSession

    fun addSessionManagerListener(listener: SessionManagerListener<Session>) {
        if (listener !in listeners) listeners.add(listener)
    }

    fun removeSessionManagerListener(listener: SessionManagerListener<Session>) { listeners.remove(listener) }

    fun startSession(session: Session) {
        listeners.toList().forEach { it.onSessionStarting(session) }
        currentSession = session
        listeners.toList().forEach { it.onSessionStarted(session, session.sessionId ?: "") }
    }

    /**
     * stopCasting is ignored here, and the session just ends with error 0; in the library, true
     * also stops the receiver application.
     */
    fun endCurrentSession(stopCasting: Boolean) {
        val session = currentSession ?: return
        listeners.toList().forEach { it.onSessionEnding(session) }
        currentSession = null
        listeners.toList().forEach { it.onSessionEnded(session, 0) }
    }
}
