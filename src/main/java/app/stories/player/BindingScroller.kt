/*
 * Re-syncs the fragment's page controller to the view pager's current item, with smoothing fixed
 * at construction. Nothing happens when the controller is null.
 */
package app.stories.player

import com.ixsafen.blazesdk.databinding.StoriesBinding

class BindingScroller(
    private val fragment: StoriesFragment,
    private val binding: StoriesBinding,
    private val smoothScroll: Boolean,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        fragment.pageController?.scrollToPage(
            page = binding.blazeStoriesViewPager.currentItem,
            smoothScroll = smoothScroll,
        )
    }
}
