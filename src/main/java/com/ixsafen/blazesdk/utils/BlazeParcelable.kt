package com.ixsafen.blazesdk.utils

import android.os.Parcelable

/**
 * Parcelable type of the SDK's public models and styles.
 */
interface BlazeParcelable : Parcelable
