// Stand-in for the Neolane (Adobe Campaign) mobile SDK's NeolaneException: an error with an optional SDK error code.
package com.neolane.android.v1;

public class NeolaneException extends Exception {
    private final int errorCode;

    public NeolaneException() {
        this(0);
    }

    public NeolaneException(int errorCode) {
        super("Neolane error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
