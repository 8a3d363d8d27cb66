// Stand-in for Media3's subtitle interface (renamed in this build): cues by event time.
package subtitles

interface CueTimeline {
    fun getNextEventTimeIndex(timeUs: Long): Int

    fun getEventTimeCount(): Int

    fun getEventTime(index: Int): Long

    fun getCues(timeUs: Long): List<Any>
}
