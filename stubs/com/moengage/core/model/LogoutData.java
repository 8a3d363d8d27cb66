// Stands in for MoEngage's LogoutData: whether a logout was forced.
package com.moengage.core.model;

public class LogoutData {
    public final boolean isForcedLogout;

    public LogoutData(boolean isForcedLogout) {
        this.isForcedLogout = isForcedLogout;
    }
}
