package com.ixsafen.blazesdk.data_source

import analytics.EventSourceType

/** Checks a data source before content is asked for with it. */
object DataSourceValidator {
    /** Throws IllegalArgumentException for a blank label expression or an empty or blank id list. */
    fun validate(dataSourceType: BlazeDataSourceType, source: EventSourceType) {
        val valid = when (dataSourceType) {
            is BlazeDataSourceType.Labels -> dataSourceType.stringRepresentation.isNotBlank()
            is BlazeDataSourceType.Ids -> dataSourceType.ids.isNotEmpty() && dataSourceType.ids.none { it.isBlank() }
            is BlazeDataSourceType.Recommendations -> true
        }
        require(valid) { "Invalid data source for $source: ${dataSourceType.stringRepresentation}" }
    }
}
