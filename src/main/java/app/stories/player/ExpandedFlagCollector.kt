/*
 * When the flag turns true and the pager is ready, this hides the preview image on the pager's
 * current story page.
 */
package app.stories.player

class ExpandedFlagCollector (private val host: StoriesFragment) :
    suspend (Boolean) -> Unit {

    override suspend fun invoke(value: Boolean) {
        if (host.isPagerReady() && value) {
            host.pageController?.hidePreviewImage(host.binding.blazeStoriesViewPager.currentItem)
        }
    }
}
