package com.ixsafen.blazesdk.data_source

/** The SDK's content data sources: by labels, by ids, or recommendations. */
sealed class BlazeDataSourceType {
    /** The source as one query value: the label expression, the comma-joined ids, or the kind. */
    abstract val stringRepresentation: String

    data class Labels(
        val labels: BlazeWidgetLabel,
        val orderType: BlazeOrderType? = null,
        val advancedOrderType: BlazeAdvancedOrderType? = null,
        val labelsPriority: List<BlazeWidgetLabel>? = null,
        val maxItems: Int? = null,
        val personalizedType: BlazeDataSourcePersonalizedType? = null,
    ) : BlazeDataSourceType() {
        override val stringRepresentation: String get() = labels.stringLabelExpression
    }

    data class Ids(
        val ids: List<String>,
        val orderType: BlazeOrderType? = null,
        val advancedOrderType: BlazeAdvancedOrderType? = null,
    ) : BlazeDataSourceType() {
        override val stringRepresentation: String get() = ids.joinToString(",")
    }

    data class Recommendations(val recommendationsType: BlazeRecommendationsType) : BlazeDataSourceType() {
        override val stringRepresentation: String get() = recommendationsType.javaClass.simpleName
    }
}
