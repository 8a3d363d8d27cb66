package app.analytics

/** The account the analytics service assigned: its code. */
class AccountInfo(@JvmField var code: String? = null)

/** How often pings and beats are sent, in seconds, as the service's fast-data answer gives them. */
class Timeouts(@JvmField var pingSeconds: Int? = 5, @JvmField var beatSeconds: Int? = 30)

/** A repeating send; timeout is its period in milliseconds. */
class RequestTimer(@JvmField var timeout: Int = 0)

/** The params of the last request sent, shared by the request transforms. */
class ParamsHolder(@JvmField val value: MutableMap<String, Any?> = HashMap())

/** The session (infinity) view now running, and its flags. */
class ActiveSession(@JvmField val flags: app.playback.PlaybackFlags = app.playback.PlaybackFlags())
