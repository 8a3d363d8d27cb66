/*
 * Stateless function object that inflates the player activity's view binding from a
 * LayoutInflater, with no parent view.
 */
package app.stories.player

import android.view.LayoutInflater
import com.ixsafen.blazesdk.databinding.BlazeLayoutPlayerActivityBinding

object PlayerBindingInflater : (LayoutInflater) -> BlazeLayoutPlayerActivityBinding {
    override fun invoke(inflater: LayoutInflater): BlazeLayoutPlayerActivityBinding =
        BlazeLayoutPlayerActivityBinding.inflate(inflater)
}
