/*
 * Refreshes the play button of the pager's current page from the stored Query, but only when the
 * fragment's view is ready.
 */
package app.blaze.moments

import playback.Query

class QueryUpdater(
    private val fragment: MomentsFragment,
    private val query: Query
) {

    suspend fun launch() {
        fragment.apply {
            if (isViewReady()) {
                adapter?.updatePlayButtonState(
                    query,
                    binding.pager.currentItem
                )
            }
        }
    }
}
