// Stands in for ExoPlayer 2's SeekMap (renamed ViewUtils) and SeekMap.Unseekable.
package seeking

interface ViewUtils {
    val durationUs: Long
    val isSeekable: Boolean
}

class UnseekableSeekMap(override val durationUs: Long) : ViewUtils {
    override val isSeekable = false
}
