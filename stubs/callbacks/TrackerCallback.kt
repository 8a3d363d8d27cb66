// Stands in for the audience-measurement SDK's tracker listener (renamed); kind says which listener it is.
package callbacks

class TrackerCallback(val kind: Int) {
    /** How many events were handed to a tracker's emitter since this listener was made. */
    var tracked = 0
        private set

    fun afterTrack(tracker: Any?) {
        tracked++
    }
}
