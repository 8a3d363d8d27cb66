// Stands in for MoEngage's SdkStatus: whether the SDK is enabled.
package com.moengage.core.internal.model;

public class SdkStatus {
    public final boolean isEnabled;

    public SdkStatus(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }
}
