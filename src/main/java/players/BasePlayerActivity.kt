package players

import actions.PlayerAction
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import com.ixsafen.blazesdk.databinding.BlazeLayoutPlayerActivityBinding

/**
 * Full-screen player screen: shows the player layout and receives the player actions sent to all
 * open player screens through [dispatchAction].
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflate(layoutInflater)
        setContentView(binding.root)
        openPlayers += this
    }

    override fun onDestroy() {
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
