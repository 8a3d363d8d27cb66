package app.blaze.moments

import com.ixsafen.blazesdk.analytics.enums.EventActionName
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.features.moments.models.ui.MomentModel
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.style.shared.models.BlazePlayerCustomActionButtonParams
import app.blaze.dispatch.PlayerViewModel
import player.createMomentsPlayerProps
import player.trackMomentsEvent
import story.Likeable
import story.StoryContent

// kind 0 handles a like, any other kind a custom action button click.
internal class MomentActionHandler(private val holder: MomentsPlayerViewHolder, private val kind: Int) :
    Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // kind 0 values must be Likeable and the rest BlazePlayerCustomActionButtonParams; a
        // mismatch throws ClassCastException.
        if (kind == 0) {
            invoke(p1 as Likeable)
        } else {
            invoke(p1 as BlazePlayerCustomActionButtonParams)
        }
    }

    private fun invoke(button: BlazePlayerCustomActionButtonParams) {
        val listener = holder.listener as MomentsFragment
        val viewModel = listener.viewModel as PlayerViewModel
        val buttonName = button.name
        // Analytics failures are caught, so the custom action below still runs.
        try {
            val content = viewModel.currentItem()?.content
            if (content is StoryContent.MomentContent) {
                val s = viewModel.createMomentsPlayerProps(content, buttonName = buttonName)
                viewModel.trackMomentsEvent(
                    EventActionName.CUSTOM_ACTION_BUTTON_CLICK,
                    s,
                )
            }
        } catch (t: Throwable) {
            BlazeSDK.globalThrowableCatcher.invoke(t, null)
        }
        val viewModel2 = listener.viewModel as PlayerViewModel
        // Non-moment content leaves no metadata to attach.
        val storyContent = viewModel2.currentItem()?.content as? StoryContent.MomentContent
        val momentModel = storyContent?.moment
        val data = momentModel?.metadata

        // The metadata is copied into a new map before enrichment. With no metadata, enrichment is
        // skipped but the action is still handled.
        val contextMap = if (data != null) LinkedHashMap(data) else null
        if (contextMap != null) {
            button.enrichSDKMetadata(contextMap)
        }
        listener.handleCustomAction(button, BlazePlayerType.MOMENTS)
    }

    private fun invoke(likeable: Likeable) {
        val listener = holder.listener as MomentsFragment
        try {
            // Only MomentModel likeables are toggled; others are ignored.
            if (likeable is MomentModel) {
                val viewModel = listener.viewModel as PlayerViewModel
                viewModel.toggleLike(likeable)
            }
        } catch (th: Throwable) {
            BlazeSDK.globalThrowableCatcher.invoke(th, null)
        }
    }
}
