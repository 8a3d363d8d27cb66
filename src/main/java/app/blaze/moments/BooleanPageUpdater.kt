/*
 * Hides the preview image on the pager's current page whenever a true value arrives while the
 * fragment's view is ready; false values do nothing.
 */
package app.blaze.moments

import kotlinx.coroutines.flow.FlowCollector

class BooleanPageUpdater(
    private val fragment: MomentsFragment
) : FlowCollector<Boolean> {

    override suspend fun emit(
        value: Boolean
    ) {
        if (fragment.isViewReady() && value) {
            fragment.adapter
                ?.hidePreviewImage(
                    fragment.binding.pager.currentItem
                )
        }
    }
}
