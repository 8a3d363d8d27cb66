package app.stories.player

import playback.UiEvent

/** What the stories page does on its view model's requests. */
class PanelLoader(private val fragment: StoriesFragment) : suspend (UiEvent) -> Unit {
    override suspend fun invoke(event: UiEvent) {
        when (event) {
            // The page plays again after the pause the player made.
            UiEvent.ResumePlayback -> fragment.viewModel.setPaused(false)
            UiEvent.Close -> fragment.activity?.finish()
            UiEvent.Idle, UiEvent.Noop -> Unit
        }
    }
}
