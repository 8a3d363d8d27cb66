package com.velnodex.util;

/**
 * Constants shared by the session and networking classes.
 */
public final class Constant {

    private Constant() {
    }

    /**
     * Tag used on every log line of the SDK.
     */
    public static String getLogTag() {
        return "velnodex";
    }

    /**
     * Error of an HTTP transaction; 0 means the transaction itself completed and its status
     * code tells the result.
     */
    public enum ResponseErrorCode {
        NO_ERROR(0),
        ERR_CONNECTION_FAILED(-1),
        ERR_READ_TIMEOUT(-2),
        ERR_UNRESOLVABLE_HOST(-3),
        ERR_MALFORMED_URL(-4);

        private final int mValue;

        ResponseErrorCode(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }
}
