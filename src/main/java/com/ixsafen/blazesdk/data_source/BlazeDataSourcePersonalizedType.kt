package com.ixsafen.blazesdk.data_source

/** The SDK's personalization of a labels data source: by player/team ids or by labels. */
sealed class BlazeDataSourcePersonalizedType {
    data class Ids(val ids: Map<ContentType, List<String>>) : BlazeDataSourcePersonalizedType() {
        enum class ContentType { PLAYERS, TEAMS }

        val playerIds: List<String>? get() = ids[ContentType.PLAYERS]
        val teamIds: List<String>? get() = ids[ContentType.TEAMS]
    }

    data class Labels(
        val labelsFilter: BlazeWidgetLabel,
        val labelsFilterPriority: List<BlazeWidgetLabel>,
    ) : BlazeDataSourcePersonalizedType()
}
