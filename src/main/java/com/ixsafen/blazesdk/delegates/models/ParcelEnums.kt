package com.ixsafen.blazesdk.delegates.models

/** The parcelable delegate enums under the names their parcel creators use. */
typealias DelegateEnum = BlazePlayerType
typealias ModelEnum = BlazeCTAActionType
