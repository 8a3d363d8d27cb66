/*
 * Exception for a timeout while waiting for SDK initialization; instance is a shared, ready-made
 * object.
 */
package com.ixsafen.blazesdk.shared.exceptions;

public final class SdkInitTimeoutException extends BlazeException {
    public static final SdkInitTimeoutException instance = new SdkInitTimeoutException();

    public SdkInitTimeoutException() {
        super("Timeout waiting for sdk initialization", null);
    }
}
