package app.blaze.moments

import androidx.fragment.app.Fragment
import app.blaze.databinding.PlayerBinding
import app.blaze.dispatch.PlayerViewModel
import com.ixsafen.blazesdk.players.models.CloseReason

/** Base of the page a full-screen player activity shows; dismissing it closes the player. */
abstract class BlazePlayerFragment : Fragment() {
    abstract val viewModel: PlayerViewModel

    /** The page's views, once made. */
    @JvmField var panelHost: PlayerBinding? = null

    open fun dismiss(reason: CloseReason) {
        activity?.finish()
    }
}
