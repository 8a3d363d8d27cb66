package app.stories.viewmodel

import com.ixsafen.blazesdk.features.stories.models.ui.StoryModel
import com.ixsafen.blazesdk.style.players.stories.BlazeStoryPlayerStyle
import com.ixsafen.blazesdk.widgets.base.BlazeWidgetViewModel

/** A stories widget's content, and the style of the player it opens. */
abstract class StoriesViewModel : BlazeWidgetViewModel() {
    var playerStyle: BlazeStoryPlayerStyle? = null

    fun stories(): List<StoryModel>? = widgetData.value?.filterIsInstance<StoryModel>()
}
