// Stand-in for Play services' exception thrown when Play services needs an update or enabling.
package com.google.android.gms.common;

public final class GooglePlayServicesRepairableException extends Exception {
    public final int connectionStatusCode;

    public GooglePlayServicesRepairableException(int connectionStatusCode, String message) {
        super(message);
        this.connectionStatusCode = connectionStatusCode;
    }
}
