/*
 * Turns the ads adapter's callbacks into ad requests of plugin. Each event maps to one path, and
 * start and stop also flip plugin.adStarted before their request goes out.
 */
package app.analytics

import playeradapter.EventListener2

/** Reports the ads adapter's events of [plugin]'s view as ad requests. */
class AdSessionListener(@JvmField val plugin: AdSession) : EventListener2 {
    /**
     * Every path here starts with /ad, so buildEvent adds the ad's position to each request.
     */
    private fun send(path: String, params: Map<String, String>) =
        plugin.dispatch(path, plugin.tracker.buildEvent(path, params))

    override fun onStart(params: HashMap<String, String>) {
        plugin.adStarted = true
        send("/adStart", params)
    }

    override fun onJoin(params: HashMap<String, String>) = send("/adJoin", params)

    override fun onStop(params: HashMap<String, String>) {
        plugin.adStarted = false
        send("/adStop", params)
    }

    override fun onError(params: HashMap<String, String>) = send("/adError", params)

    override fun onPause(params: Map<String, String>) = send("/adPause", params)

    override fun onResume(params: Map<String, String>) = send("/adResume", params)
}
