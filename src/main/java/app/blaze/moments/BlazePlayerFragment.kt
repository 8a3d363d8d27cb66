package app.blaze.moments

import androidx.fragment.app.Fragment
import com.ixsafen.blazesdk.players.models.CloseReason

/** Base of the page a full-screen player activity shows; dismissing it closes the player. */
abstract class BlazePlayerFragment : Fragment() {

    open fun dismiss(reason: CloseReason) {
        activity?.finish()
    }
}
