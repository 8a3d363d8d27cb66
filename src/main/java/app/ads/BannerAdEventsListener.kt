package app.ads

import app.stories.model.StoryContent
import app.stories.player.StoryPlayerViewHolder
import com.ixsafen.blazesdk.ads.banners.BlazeBannerAdsEventsListener
import com.ixsafen.blazesdk.shared.BlazeSDK
import app.ui.hide
import app.ui.show

/** Shows a story page's banner once it loads, unless the page is itself an ad; a failure hides it. */
class BannerAdEventsListener(private val holder: StoryPlayerViewHolder, private val kind: Int) : BlazeBannerAdsEventsListener {
    override fun onAdLoaded() {
        val content = holder.currentStory?.content
        val container = holder.binding.adBannerViewContainer
        if (content is StoryContent.AdCompleted || content is StoryContent.AdLoaded) container.hide() else container.show()
    }

    override fun onAdFailed(error: String?) {
        holder.binding.adBannerViewContainer.hide()
        BlazeSDK.globalThrowableCatcher(IllegalStateException("Banner ad failed: $error"), null)
    }
}
