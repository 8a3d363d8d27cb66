/*
 * The activity reads its arguments from the companion's static slot, which startActivity fills
 * just before launching, so it has arguments only when started through startActivity. onCreate
 * builds the stories page by hand, sets its view model from those arguments, puts the page's view
 * into the container and, on the page's lifecycle, loads the entry and starts playing. onDestroy
 * passes teardown on to the same page.
 */
package com.ixsafen.blazesdk.features.stories.players.ui

import actions.PlayerAction
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.stories.player.StoriesFragment
import com.ixsafen.blazesdk.databinding.BlazeLayoutPlayerActivityBinding
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.features.stories.models.args.StoriesPlayerActivityArgs
import players.BasePlayerActivity

/** Full-screen stories player: hosts the stories player page, and closes on the stories dismiss action. */
class StoriesPlayerActivity : BasePlayerActivity(inflate = { BlazeLayoutPlayerActivityBinding.inflate(it) }) {
    var playerFragment: StoriesFragment? = null
        private set

    override fun isDismissAction(action: PlayerAction): Boolean = action == PlayerAction.DISMISS_STORIES_PLAYER
    override val source get() = BlazePlayerType.STORIES to args?.playerSourceIdentifier

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the stories dismiss action finishes the activity; any other dispatched action is
        // ignored here.
        dispatchAction = { action -> if (isDismissAction(action)) finish() }
        val fragment = StoriesFragment().also { it.attach(this, null) }
        // A null style leaves the view model's own style unchanged.
        args?.playerStyle?.let { fragment.viewModel.playerStyle = it }
        fragment.viewModel.sourceId = args?.playerSourceIdentifier
        fragment.viewModel.pingCallback = playerEvents
        binding.playerContainer.addView(fragment.onCreateView(layoutInflater, binding.playerContainer, null))
        // Without arguments nothing is loaded or played.
        args?.let {
            fragment.launchOnLifecycle {
                // The entry loads before play is called, with the initial story id, which may be
                // null, passed as the story to start from.
                fragment.viewModel.loadEntry(it.sourceIdentifier, it.initialStoryId)
                fragment.viewModel.play()
            }
        }
        playerFragment = fragment
    }

    override fun onDestroy() {
        // No fragment manager owns this page, so its teardown runs here, before the activity's
        // own.
        playerFragment?.onDestroy()
        super.onDestroy()
    }

    /** Opens the stories player from a widget; its args stay in this process, as the style is not parceled. */
    companion object Launcher {
        var args: StoriesPlayerActivityArgs? = null
            private set

        fun startActivity(context: Context, args: StoriesPlayerActivityArgs) {
            // The arguments are stored before the intent is sent so that onCreate finds them; a
            // later launch overwrites them.
            this.args = args
            context.startActivity(Intent(context, StoriesPlayerActivity::class.java))
        }
    }
}
