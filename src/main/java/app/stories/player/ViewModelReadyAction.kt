/*
 * Waits for the view model to become ready, then launches the created-state progress collector.
 */
package app.stories.player

class ViewModelReadyAction (private val host: StoriesFragment) : suspend () -> Unit {
    override suspend fun invoke() {
        host.viewModel.awaitReady()
        host.launchInCreated(CreatedProgressCollectorLauncher(host))
    }

}
