/*
 * Bundles a story data source, broadcaster id and optional client source id with a flag for
 * ordering stories by read status.
 */
package app.stories

import com.ixsafen.blazesdk.data_source.BlazeDataSourceType

data class StoriesInfo(
    val dataSource: BlazeDataSourceType,
    val shouldOrderContentByReadStatus: Boolean,
    val broadcasterId: String,
    val clientSourceId: String?
)
