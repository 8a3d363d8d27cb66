/*
 * Binds the moments player page: inflate makes the moments_fragment layout, and the constructor
 * looks up each child view once by id.
 */
package app.blaze.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.ixsafen.blazesdk.R

/** View binding of the moments player page (layout moments_fragment): the pager and the touch-block overlay. */
class PlayerBinding private constructor(@JvmField val root: FrameLayout) {
    @JvmField val contentContainer: FrameLayout = root
    /**
     * requireViewById throws when the id is absent, so a layout without it fails at inflate.
     */
    @JvmField val pager: ViewPager2 = root.requireViewById(R.id.blaze_moments_view_pager)
    @JvmField val viewPager: ViewPager2 = pager
    @JvmField val blazeMomentsCloseButton: ImageView = root.requireViewById(R.id.blaze_moments_close_button)
    @JvmField val blazeMomentsMuteButton: ImageView = root.requireViewById(R.id.blaze_moments_mute_button)
    @JvmField val blazeMomentsBlockUserInteraction: View = root.requireViewById(R.id.blaze_moments_block_user_interaction)

    companion object {
        // With attachToParent true the inflater returns parent, so parent itself must then be a
        // FrameLayout for the cast to hold.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PlayerBinding =
            PlayerBinding(inflater.inflate(R.layout.moments_fragment, parent, attachToParent) as FrameLayout)
    }
}
