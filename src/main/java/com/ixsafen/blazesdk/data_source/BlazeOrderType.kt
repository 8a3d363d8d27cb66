package com.ixsafen.blazesdk.data_source

/** The SDK's content order types; value is the form sent to the API. */
enum class BlazeOrderType(val value: String) {
    MANUAL("manual"),
    RANDOM("random"),
    A_TO_Z("aToZ"),
    Z_TO_A("zToA"),
    RECENTLY_UPDATED_FIRST("recentlyUpdatedFirst"),
    RECENTLY_UPDATED_LAST("recentlyUpdatedLast"),
    RECENTLY_CREATED_FIRST("recentlyCreatedFirst"),
    RECENTLY_CREATED_LAST("recentlyCreatedLast"),
}
