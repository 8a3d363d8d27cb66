/*
 * Pushes a playback range to the pager's current page when the view is ready. The pair's first
 * value reaches both the seek bar and caption timing, while only the seek bar receives the second.
 */
package app.blaze.moments

class RangeUpdater(
    private val fragment: MomentsFragment
) {

    suspend fun update(
        range: Pair<Long, Long>
    ) {
        val (start, end) = range

        fragment.apply {
            if (isViewReady()) {
                adapter?.updateSeekBarState(
                    binding.pager.currentItem,
                    start,
                    end
                )

                adapter?.updateCaptionsTime(
                    binding.pager.currentItem,
                    start
                )
            }
        }
    }
}
