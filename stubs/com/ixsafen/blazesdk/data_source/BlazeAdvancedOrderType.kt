// Stands in for the Blaze SDK's advanced order types.
package com.ixsafen.blazesdk.data_source

sealed class BlazeAdvancedOrderType {
    object LiveFirst : BlazeAdvancedOrderType()
}
