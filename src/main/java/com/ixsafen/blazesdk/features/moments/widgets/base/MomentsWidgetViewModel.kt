package com.ixsafen.blazesdk.features.moments.widgets.base

import com.ixsafen.blazesdk.features.moments.models.ui.MomentModel
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerStyle
import com.ixsafen.blazesdk.widgets.base.BlazeWidgetViewModel

/** A moments widget's content, and the style of the player it opens. */
abstract class MomentsWidgetViewModel : BlazeWidgetViewModel() {
    var playerStyle: BlazeMomentsPlayerStyle? = null

    fun moments(): List<MomentModel>? = widgetData.value?.filterIsInstance<MomentModel>()
}
