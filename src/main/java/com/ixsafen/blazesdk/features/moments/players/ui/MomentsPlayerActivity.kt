package com.ixsafen.blazesdk.features.moments.players.ui

import actions.PlayerAction
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.features.moments.models.args.MomentsPlayerActivityArgs
import app.blaze.moments.BlazeLayoutPlayerInflater
import app.blaze.moments.BlazePlayerFragment
import app.blaze.moments.MomentsBackPressedCallback
import app.blaze.moments.MomentsFragment
import players.BasePlayerActivity

/** Full-screen moments player; the back key dismisses the player page it shows. */
class MomentsPlayerActivity : BasePlayerActivity(BlazeLayoutPlayerInflater) {
    @JvmField var playerFragment: BlazePlayerFragment? = null

    override fun isDismissAction(action: PlayerAction): Boolean = action == PlayerAction.DISMISS_MOMENTS_PLAYER
    override val source get() = BlazePlayerType.MOMENTS to args?.playerSourceIdentifier

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, MomentsBackPressedCallback(this))
        dispatchAction = { action -> if (isDismissAction(action)) finish() }
        showPlayer()
    }

    private fun showPlayer() {
        val fragment = MomentsFragment().also { it.attach(this, null) }
        fragment.viewModel.pingCallback = playerEvents
        // Opened by the launcher, the page shows its source from the start moment, in its style.
        args?.takeIf { intent.hasExtra(LAUNCHED) }?.let {
            fragment.playerStyle = it.playerStyle
            fragment.viewModel.feedCacheKey = it.sourceIdentifier
            fragment.viewModel.startVideoId = it.initialMomentId
        }
        binding.playerContainer.addView(fragment.onCreateView(layoutInflater, binding.playerContainer, null))
        playerFragment = fragment
    }

    override fun onDestroy() {
        playerFragment?.onDestroy()
        super.onDestroy()
    }

    /**
     * Opens the moments player; its args stay in this process, as the style is not parceled, and
     * apply to the screen this launch starts.
     */
    companion object Launcher {
        private const val LAUNCHED = "momentsPlayerLaunched"

        var args: MomentsPlayerActivityArgs? = null
            private set

        fun startActivity(context: Context, args: MomentsPlayerActivityArgs) {
            this.args = args
            context.startActivity(Intent(context, MomentsPlayerActivity::class.java).putExtra(LAUNCHED, true))
        }
    }
}
