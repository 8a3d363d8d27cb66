package callbacks

import requests.HttpRequest

/** Told when a request failed after its retries; kind 2 belongs to a CDN probe. */
class FailureCallback(private val owner: Any, private val kind: Int) {
    /** An owner that hands its (empty) result on when its request failed. */
    fun interface Owner {
        fun onRequestFailed()
    }

    fun onFailure(request: HttpRequest) {
        // A failed probe finds nothing: the detector hands its empty result on, so the next CDN is tried.
        if (kind == 2) (owner as Owner).onRequestFailed()
    }
}
