package app.stories.viewmodel

import app.error.ApiSuccess
import app.error.RemoteError
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.features.stories.models.ui.StoryModel
import com.ixsafen.blazesdk.features.stories.repos.StoriesRepositoryImpl
import com.ixsafen.blazesdk.style.players.stories.BlazeStoryPlayerStyle
import com.ixsafen.blazesdk.widgets.base.BlazeWidgetViewModel
import widget.models.Widgetable

/** A stories widget's content, and the style of the player it opens. */
open class StoriesViewModel : BlazeWidgetViewModel() {
    var playerStyle: BlazeStoryPlayerStyle? = null
    var shouldOrderByReadStatus = true
    override val playerType = BlazePlayerType.STORIES

    fun stories(): List<StoryModel>? = widgetData.value?.filterIsInstance<StoryModel>()

    /**
     * The stories of the widget's entry, fetched through the stories repository (the cached result
     * when the service answers nothing, unless [refresh]); a failed fetch fails the load.
     */
    override suspend fun fetchContent(dataSourceType: BlazeDataSourceType, refresh: Boolean): List<Widgetable> =
        when (val result = StoriesRepositoryImpl.fetchStories(dataSourceType, widgetId, null, sourceId, shouldOrderByReadStatus, refresh)) {
            is ApiSuccess -> ((result.data as? Map<*, *>)?.get("result") as? List<*>).orEmpty()
                .mapNotNull { story -> (story as? Map<*, *>)?.let { StoryModel(it["id"] as? String ?: return@mapNotNull null, it["title"] as? String, it["thumbnail"] as? String) } }
            is RemoteError -> throw IllegalStateException(result.message, result.cause)
            else -> emptyList()
        }
}
