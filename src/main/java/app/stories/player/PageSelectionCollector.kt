/*
 * On each closed-caption emission, pauses and then resumes the pager's current page, provided the
 * pager is ready and a page controller exists.
 */
package app.stories.player

import com.ixsafen.blazesdk.closed_captions.models.ui.ClosedCaptionsUiModel

class PageSelectionCollector (private val host: StoriesFragment) :
    suspend (ClosedCaptionsUiModel?) -> Unit {

    override suspend fun invoke(value: ClosedCaptionsUiModel?) {
        if (host.isPagerReady()) {
            host.pageController?.pauseAt(host.binding.blazeStoriesViewPager.currentItem)
            host.pageController?.resumeAt(host.binding.blazeStoriesViewPager.currentItem)
        }
    }
}
