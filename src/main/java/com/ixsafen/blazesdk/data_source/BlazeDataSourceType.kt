package com.ixsafen.blazesdk.data_source

/**
 * Where a widget or player takes its content from; each kind of source is a subclass.
 */
sealed class BlazeDataSourceType {
    /** Content picked by id, in the given order. */
    data class Ids(val ids: List<String>) : BlazeDataSourceType()
}
