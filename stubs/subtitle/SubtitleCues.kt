// Stands in for ExoPlayer's Subtitle (renamed): cues by time and the times they change at.
package subtitle

interface SubtitleCues {
    fun getCues(timeUs: Long): List<*>
    fun getEventTime(index: Int): Long
    fun getNextEventTimeIndex(timeUs: Long): Int
    fun getEventTimeCount(): Int
}
