package app.stories.player

/** Starts following the player's progress for the pages. */
class CreatedProgressCollectorLauncher(private val host: StoriesFragment) : suspend () -> Unit {
    override suspend fun invoke() {
        LifecycleFlowCollector(host).invoke()
    }
}
