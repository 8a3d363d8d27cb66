/*
 * Exposes binding inflation as a stateless singleton function, usable wherever a function from a
 * LayoutInflater to the player activity binding is expected.
 */
package app.blaze.moments

import android.view.LayoutInflater
import com.ixsafen.blazesdk.databinding.BlazeLayoutPlayerActivityBinding

// Function reference to BlazeLayoutPlayerActivityBinding.inflate.
internal object BlazeLayoutPlayerInflater : Function1<LayoutInflater, BlazeLayoutPlayerActivityBinding> {

    override fun invoke(p1: LayoutInflater): BlazeLayoutPlayerActivityBinding {
        return BlazeLayoutPlayerActivityBinding.inflate(p1)
    }
}
