/*
 * Builds two player listener lambdas: one passes position and duration to the timeline, the other
 * turns banner ad events into ad analytics events for the story player.
 */
package playback

import com.ixsafen.blazesdk.ads.banners.BlazeGAMBannerHandlerEventType
import com.ixsafen.blazesdk.analytics.enums.ContentType
import com.ixsafen.blazesdk.analytics.enums.EventCategoryType
import com.ixsafen.blazesdk.analytics.props.AnalyticsPropsAd

private fun BaseViewModel.timelineListener(): (Long, Long) -> Unit = { position: Long, duration: Long ->
    timeline.update(position, duration)
}

/** Posts an ad analytics event for the first story among the current items. */
private fun StoryPlayerViewHolder.gamBannerEventListener(): (BlazeGAMBannerHandlerEventType, String) -> Unit =
    { handler: BlazeGAMBannerHandlerEventType, adUnitId: String -> with(listener as PlayerFragment) {
            with(viewModel as StoriesViewModel) {
                // The story is taken from the first item whose content is a story; if no item has
                // one, the story id and title are sent as null.
                val story = currentItems()?.items?.firstNotNullOfOrNull { item ->
                    (item.content as? StoryContent.Story)?.story
                }
                val additionalProps = AnalyticsPropsAd(
                    placementName = title.value, storyId = story?.id,
                    storyTitle = story?.title,
                    publicationType = null,
                    contentType = ContentType.STORY,
                    adUnitId = adUnitId)
                // The event name comes from the banner event type, and the placement name is the
                // current title value.
                AnalyticsEventDispatcher.postEvent(
                    eventName = handler.toAnalyticEventActionName(),
                    contentType = EventCategoryType.AD,
                    zoneId = analyticsScope(),
                    fragment = additionalProps
                )
            }
        }
    }
