package com.ixsafen.blazesdk.players.models;

import com.ixsafen.blazesdk.utils.BlazeParcelable;

/**
 * Marker interface for parcelable player models.
 */
public interface PlayerModelParcelable extends BlazeParcelable {
}
