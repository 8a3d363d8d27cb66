/*
 * Runs one of several story-player callbacks against the owning StoriesFragment, chosen by the
 * integer kind fixed at construction. Each kind casts its untyped argument to the type it expects,
 * so a wrong argument type throws ClassCastException. Kind 0 closes the active sheet, 1 opens a
 * share chooser, 2 forwards a playable navigation, 3 turns a navigation action into a pager scroll
 * or an exit, and any other kind launches lifecycle-bound work.
 */
package app.stories.player

import app.layout.isRtl
import app.share.invokeShareChooser
import app.stories.navigation.PlayableNavigation
import app.stories.playback.ShareOpened
import app.stories.playback.SheetDismissed
import app.stories.viewmodel.NavigationAction
import app.ui.ScrollDirection
import app.ui.scrollInDirection
import com.ixsafen.blazesdk.players.models.NavigationTrigger
import com.ixsafen.blazesdk.shared.BlazeSDK

class ActionHandler(
    private val kind: Int,
    private val fragment: StoriesFragment,
) : Function1<Any?, Unit> {

    override fun invoke(any: Any?) {
        when (kind) {
            0 -> {
                any as Boolean
                // The sheet is cleared first, so by the time the playback update runs, the view
                // model's sheet state is already null.
                fragment.viewModel.activeSheet.value = null
                fragment.viewModel.updatePlayback(SheetDismissed, false)
            }

            1 -> {
                (any as String?)?.let { link ->
                    with(fragment) {
                        // Playback gets ShareOpened before the chooser appears. A null link skips
                        // both steps.
                        updatePlayback(ShareOpened, false)
                        invokeShareChooser(
                            link,
                            params = mapOf(
                                "storyId" to args.storyId.toString(),
                                "pageId" to args.pageId.toString(),
                                "link text" to link,
                            ),
                        )
                    }
                }
            }

            2 -> {
                fragment.viewModel.onPlayableNavigation(any as PlayableNavigation)
            }

            3 -> {
                // first: whether the page is the first or last one, second: the requested navigation
                val (isFirstOrLast, navigation) = any as Pair<Boolean, NavigationAction>
                // Any failure while scrolling or leaving goes to the SDK's global catcher instead
                // of escaping the callback.
                try {
                    with(fragment.binding.blazeStoriesViewPager) {
                        when (navigation) {
                            NavigationAction.NAV_TO_PREVIOUS -> {
                                // On the boundary page the story is left instead of scrolled:
                                // going back counts as SKIP, going forward as STORIES_COMPLETED.
                                if (isFirstOrLast) {
                                    fragment.leaveStory(NavigationTrigger.SKIP)
                                } else {
                                    // The scroll direction flips with layout direction, so the
                                    // same action maps to opposite pager directions in
                                    // right-to-left layouts.
                                    scrollInDirection(if (isRtl) ScrollDirection.BACKWARD else ScrollDirection.FORWARD)
                                }
                            }

                            NavigationAction.NO_NAV -> Unit

                            NavigationAction.NAV_TO_NEXT -> {
                                if (isFirstOrLast) {
                                    fragment.leaveStory(NavigationTrigger.STORIES_COMPLETED)
                                } else {
                                    scrollInDirection(if (isRtl) ScrollDirection.FORWARD else ScrollDirection.BACKWARD)
                                }
                            }
                        }
                    }
                } catch (t: Throwable) {
                    BlazeSDK.globalThrowableCatcher.invoke(t, null)
                }
            }

            else -> {
                fragment.apply {
                    // Every kind other than 0 to 3, negatives included, ends here. The argument
                    // must then be a Boolean, which is handed to StartedStateLauncher.
                    launchOnLifecycle(action = StartedStateLauncher(this, any as Boolean))
                }
            }
        }
    }
}
