// Stand-in for Media3's TS payload track id generator (renamed in this build): each new id is the next
// track id under the program prefix.
package tracks

class BlazePlayerFragment(private val prefix: Int, private val firstTrackId: Int, private val trackIdIncrement: Int) {
    @JvmField var trackId = Int.MIN_VALUE
    @JvmField var formatId: Any? = null

    fun generateNewId() {
        trackId = if (trackId == Int.MIN_VALUE) firstTrackId else trackId + trackIdIncrement
        formatId = (if (prefix != Int.MIN_VALUE) "$prefix/" else "") + trackId
    }

    fun checkInitialized() {
        check(trackId != Int.MIN_VALUE) { "generateNewId() must be called before retrieving ids." }
    }
}
