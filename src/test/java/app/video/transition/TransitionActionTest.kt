/*
 * Runs the real videos player activity on a cached playable that has a call-to-action. It checks
 * that a transition action shows the CTA button, and that tapping the button records a CTA click
 * analytics event and starts an activity for the CTA link. The activity finds its content in the
 * media cache by entry id and takes its arguments from an intent extra. The view holder only
 * exists after the pager binds, so the test polls the main looper until it appears.
 */
package app.video.transition

import analytics.dispatch.clearStoredEvents
import analytics.dispatch.storedEvents
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.player2.VideoPlayerViewHolder
import com.ixsafen.blazesdk.ads.models.ui.BlazeVideosAdsConfigType
import com.ixsafen.blazesdk.analytics.enums.EventActionName
import com.ixsafen.blazesdk.features.videos.models.args.VideosPlayerActivityArgs
import com.ixsafen.blazesdk.features.videos.models.ui.VideoModel
import com.ixsafen.blazesdk.features.videos.models.ui.VideosUiModel
import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerActivity
import com.ixsafen.blazesdk.players.models.PlayerSessionTracker
import com.ixsafen.blazesdk.style.players.videos.BlazeVideosPlayerStyle
import mediacache.RealMediaCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import playables.Playable
import playables.PlayableContent
import playables.PlayableCta

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TransitionActionTest {
    @Test
    fun videoPageCtaIsBoundShownAndItsTapOpensTheLinkWithACtaClick() {
        val video = Playable("v1", PlayableContent.Video(VideoModel("v1")), cta = PlayableCta("Shop", "https://shop.example/v1"))
        // Caching under "feed-cta" is what lets the activity, given the same entry id, find the
        // video.
        RealMediaCache.cacheVideos("feed-cta", listOf(video))
        val args = VideosPlayerActivityArgs(
            playerPresentationMode = VideosUiModel.Player(BlazeVideosPlayerStyle()), entryId = "feed-cta", broadcasterId = "b1",
            analyticsLabelExpressionRepresentation = null, widgetType = null, playerSessionTracker = PlayerSessionTracker("s1"),
            videosAdsConfigType = BlazeVideosAdsConfigType.FIXED_PERCENTAGES, videoId = "v1",
        )
        val intent = Intent(RuntimeEnvironment.getApplication(), VideosPlayerActivity::class.java).putExtra("videosPlayerActivityArgs", args)
        val activity = Robolectric.buildActivity(VideosPlayerActivity::class.java, intent).setup().get()
        val view = activity.playerView!!
        var holder: VideoPlayerViewHolder? = null
        val end = System.currentTimeMillis() + 15000
        // Binding takes several looper passes; the loop idles until the pager's inner RecyclerView
        // has a holder at position 0 or 15 s of wall time have passed.
        while (holder == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            holder = (view.binding.viewPager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0) as VideoPlayerViewHolder?
        }
        val cta = holder!!.binding.ctaButton

        // Passing 3 together with this style, video and holder makes the CTA visible.
        TransitionAction(BlazeVideosPlayerStyle(), 3, video, holder).invoke()
        assertEquals(View.VISIBLE, cta.visibility)

        // Events from setup are cleared, so only what the click records is checked.
        clearStoredEvents()
        cta.performClick()
        assertTrue(storedEvents().any { it.eventAction == EventActionName.CTA_CLICK })
        // The started activity's data is the CTA link.
        assertEquals("https://shop.example/v1", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.dataString)
    }
}
