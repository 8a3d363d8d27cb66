/*
 * Builds the presenter screen's view binding by hand. It inflates R.layout.ima_player_a with no
 * parent, searches the inflated tree for R.id.player_view, and wraps the root and the player view
 * in BlazeLayoutActivityImaPresenterBinding.
 */
package ima.presenter

import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.ui.PlayerView

import app.captions.ReactiveBase

import com.ixsafen.blazesdk.R

import databinding.BlazeLayoutActivityImaPresenterBinding

object PresenterBindingInflater {
    fun inflate(layoutInflater: LayoutInflater): BlazeLayoutActivityImaPresenterBinding {
        val rootView = layoutInflater.inflate(R.layout.ima_player_a, null, false)
        // When the player view is missing, this throws a NullPointerException that names the
        // resource ID.
        val playerView = ReactiveBase.findViewByIdRecursive(R.id.player_view, rootView) as PlayerView?
            ?: throw NullPointerException(
                "Missing required view with ID: ${rootView.resources.getResourceName(R.id.player_view)}"
            )

        // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
        // ClassCastException.
        return BlazeLayoutActivityImaPresenterBinding(rootView as ConstraintLayout, playerView)
    }
}
