package app.ui.clicks

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.blaze.moments.MomentsFragment
import app.blaze.moments.MomentsPlayerViewHolder
import com.ixsafen.blazesdk.features.moments.players.ui.MomentsPlayerActivity
import com.ixsafen.blazesdk.features.videos.models.ui.VideoModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import playables.Playable
import playables.PlayableContent
import playables.PlayableCta

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ClickListenerTest {
    @Test
    fun momentCtaTapOpensItsLinkFromTheMomentsPlayer() {
        val activity = Robolectric.buildActivity(MomentsPlayerActivity::class.java).setup().get()
        val fragment = activity.playerFragment as MomentsFragment
        val moment = Playable("m1", PlayableContent.Video(VideoModel("m1")), cta = PlayableCta("Buy", "https://example.com/buy"))
        fragment.submitMoments(listOf(moment))
        shadowOf(Looper.getMainLooper()).idle()
        val page = (fragment.binding.pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0) as MomentsPlayerViewHolder

        val cta = View(activity)
        cta.setOnClickListener(ClickListener(10, page, moment))
        cta.performClick()

        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.com/buy", opened.dataString)
    }
}
