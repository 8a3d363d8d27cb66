package com.ixsafen.blazesdk.data_source

/** The SDK's advanced order types. */
sealed class BlazeAdvancedOrderType {
    object LiveFirst : BlazeAdvancedOrderType()
}
