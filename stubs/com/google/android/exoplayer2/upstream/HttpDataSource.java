// Stands in for ExoPlayer 2's HttpDataSource: its HTTP error types (open/read/close failures and bad
// response codes).
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

/**
 * Holds only the error types; unlike ExoPlayer's, these exceptions carry no DataSpec.
 */
public interface HttpDataSource {
    class HttpDataSourceException extends IOException {
        public static final int TYPE_OPEN = 1;
        public static final int TYPE_READ = 2;
        public static final int TYPE_CLOSE = 3;

        public final int type;

        public HttpDataSourceException(String message, int type) {
            super(message);
            this.type = type;
        }
    }

    final class InvalidResponseCodeException extends HttpDataSourceException {
        public final int responseCode;
        public final String responseMessage;

        public InvalidResponseCodeException(int responseCode, String responseMessage) {
            super("Response code: " + responseCode, TYPE_OPEN);
            this.responseCode = responseCode;
            this.responseMessage = responseMessage;
        }
    }
}
