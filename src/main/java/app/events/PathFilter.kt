package app.events

import requests.HttpRequest

class PathFilter : BaseEventHandler() {
    companion object {
        @JvmField
        val allowedPaths = listOf("/init", "/start", "/offlineEvents")
    }

    override fun accepts(request: HttpRequest): Boolean {
        // Once not ready, every request is rejected.
        if (!ready) return false

        val path = request.path
        // One of these paths switches the handler off for all later requests
        if (allowedPaths.contains(path)) {
            ready = false
        } else if ("/error" == path) {
            return false
        }
        return ready
    }

    override fun handle(request: HttpRequest) {}
}
