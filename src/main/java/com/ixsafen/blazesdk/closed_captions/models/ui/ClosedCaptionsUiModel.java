package com.ixsafen.blazesdk.closed_captions.models.ui;

import android.os.Parcelable;

/**
 * Parcelable UI model for closed captions.
 */
public interface ClosedCaptionsUiModel extends Parcelable {
}
