/*
 * Feeds the view model's UI events to a PanelLoader. collectLatest cancels the handling of an
 * event still running when a newer one arrives.
 */
package app.stories.player

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class ViewModelCollector(
    private val fragment: StoriesFragment,
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        fragment.viewModel.uiEvents.collectLatest(PanelLoader(fragment))
    }
}
