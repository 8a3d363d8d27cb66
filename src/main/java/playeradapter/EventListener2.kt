/*
 * Declares playback callbacks with empty default bodies, so an implementer overrides only the
 * events it needs.
 */
package playeradapter

/** Receives an adapter's playback events; each defaults to doing nothing. */
interface EventListener2 {
    fun onStart(params: HashMap<String, String>) {}

    fun onJoin(params: HashMap<String, String>) {}

    fun onStop(params: HashMap<String, String>) {}

    fun onError(params: HashMap<String, String>) {}

    fun onPause(params: Map<String, String>) {}

    fun onResume(params: Map<String, String>) {}

    /**
     * Only buffer begin carries no parameters; the matching buffer end gets a map.
     */
    fun onBufferBegin() {}

    fun onBufferEnd(params: Map<String, String>) {}

    fun onSeek(params: HashMap<String, String>) {}

    fun onBufferUnderrun(params: Map<String, String>) {}
}
