/*
 * Inflates the player activity layout and returns its view binding, and can be called as a plain
 * function.
 */
package app.player2

import android.view.LayoutInflater
import com.ixsafen.blazesdk.R
import com.ixsafen.blazesdk.databinding.BlazeLayoutPlayerActivityBinding

object PlayerLayoutInflater : (LayoutInflater) -> BlazeLayoutPlayerActivityBinding {
    override fun invoke(inflater: LayoutInflater): BlazeLayoutPlayerActivityBinding {
        // It is inflated without a parent, so the caller must attach the root view.
        return inflater.inflate(R.layout.blaze_layout_player_activity, null, false)
            .let { view ->
                BlazeLayoutPlayerActivityBinding.bind(view)
            }
    }
}
