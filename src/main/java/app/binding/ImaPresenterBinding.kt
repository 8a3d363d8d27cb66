package app.binding

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixsafen.blazesdk.R

/** View binding of the IMA presenter screen (layout ima_player_a): the view group IMA shows its ads in. */
class ImaPresenterBinding private constructor(@JvmField val root: ConstraintLayout) {
    @JvmField val adContainer: FrameLayout = root.requireViewById(R.id.ad_container)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ImaPresenterBinding =
            ImaPresenterBinding(inflater.inflate(R.layout.ima_player_a, null, false) as ConstraintLayout)
    }
}
