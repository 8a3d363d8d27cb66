package com.ixsafen.blazesdk.features.moments.widgets.base

import app.moments.MomentsRepositoryImpl
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.features.moments.models.ui.MomentModel
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerStyle
import com.ixsafen.blazesdk.widgets.base.BlazeWidgetViewModel
import widget.models.Widgetable

/** A moments widget's content, and the style of the player it opens. */
open class MomentsWidgetViewModel : BlazeWidgetViewModel() {
    var playerStyle: BlazeMomentsPlayerStyle? = null
    override val playerType = BlazePlayerType.MOMENTS

    fun moments(): List<MomentModel>? = widgetData.value?.filterIsInstance<MomentModel>()

    /** The moments of the widget's entry, fetched through the moments repository; a failed fetch fails the load. */
    override suspend fun fetchContent(dataSourceType: BlazeDataSourceType, refresh: Boolean): List<Widgetable> =
        MomentsRepositoryImpl.fetchMoments(dataSourceType, widgetId)
}
