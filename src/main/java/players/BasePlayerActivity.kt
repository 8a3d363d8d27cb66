package players

import actions.PlayerAction
import app.playback.SourcePlayerEventReference
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import com.ixsafen.blazesdk.databinding.BlazeLayoutPlayerActivityBinding
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.widgets.base.BlazeWidgetViewModel

/**
 * Full-screen player screen: shows the player layout and receives the player actions sent to all
 * open player screens through [dispatchAction]. The widget whose source the player was opened for
 * hears it appear, once shown, and close, once finished; a player the SDK presented tells its
 * delegate when it closes.
 */
abstract class BasePlayerActivity(
    private val inflate: (LayoutInflater) -> BlazeLayoutPlayerActivityBinding,
) : FragmentActivity(), PagerTouchEventListener {
    lateinit var binding: BlazeLayoutPlayerActivityBinding
        private set
    var dispatchAction: ((PlayerAction) -> Unit)? = null
    var isPagerTouched: Boolean = false
        private set

    abstract fun isDismissAction(action: PlayerAction): Boolean

    /** The player's kind and the source it was opened for (a widget's source id when a widget opened it). */
    protected open val source: Pair<BlazePlayerType, String?>? get() = null

    /** Hands the player's events to the delegate that heard it appear: its widget's, else the one the SDK presented it for. */
    protected val playerEvents get() = source?.let { (type, id) ->
        (BlazeWidgetViewModel.delegateOf(id) ?: BlazeSDK.presentedPlayer?.takeIf { it.first == type }?.third)?.let(::SourcePlayerEventReference)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflate(layoutInflater)
        setContentView(binding.root)
        openPlayers += this
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        val (type, id) = source ?: return
        if (savedInstanceState == null) BlazeWidgetViewModel.delegateOf(id)?.onPlayerDidAppear(type, id)
    }

    override fun onDestroy() {
        source?.takeIf { isFinishing }?.let { (type, id) ->
            BlazeWidgetViewModel.delegateOf(id)?.onPlayerDidDismiss(type, id)
            BlazeSDK.onPresentedPlayerClosed(type)
        }
        openPlayers -= this
        super.onDestroy()
    }

    override fun onPagerTouchStateChanged(isTouching: Boolean) {
        isPagerTouched = isTouching
    }

    companion object {
        private val openPlayers = LinkedHashSet<BasePlayerActivity>()

        /** Sends [action] to every open player screen. */
        fun dispatchToAll(action: PlayerAction) {
            openPlayers.toList().forEach { it.dispatchAction?.invoke(action) }
        }
    }
}
