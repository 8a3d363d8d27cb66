/*
 * Wraps either an HTTP connection or another closeable resource, tagged by an integer kind, so one
 * holder can build a failure message from an HTTP response and also release whatever it wraps.
 * readErrorBody assumes the target is an HttpURLConnection, while close chooses disconnect or
 * close from the kind.
 */
package app.interop;

import app.io.Closeable2;

import app.logging.Logger2;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

public final class ConnectionHolder implements Closeable {
    public final int kind;
    public final Object target;

    public ConnectionHolder(Object connection, int kind) {
        this.kind = kind;
        this.target = connection;
    }

    /**
     * Returns null for any 2xx response. Otherwise it returns a message naming the URL and the
     * status, followed by the error body line by line, or the exception's message if reading
     * fails.
     */
    public String readErrorBody() {
        HttpURLConnection connection = (HttpURLConnection) target;
        int responseCode = -1;
        boolean isSuccess = false;
        try {
            // Integer division by 100 keeps only the status class, so 404 becomes 4 and 201
            // becomes 2. If getResponseCode throws, responseCode stays -1 and the call counts as a
            // failure.
            responseCode = connection.getResponseCode() / 100;
            isSuccess = (responseCode == 2);
        } catch (IOException io) {
        }

        if (isSuccess) {
            return null;
        }

        try {
            StringBuilder errorMessage = new StringBuilder("Unable to fetch ")
                .append(connection.getURL())
                .append(". Failed with ")
                .append(connection.getResponseCode())
                .append("\n");

            InputStream errorStream = connection.getErrorStream();
            // getErrorStream gives null when there is no error body, and then only the URL and
            // status line are returned.
            if (errorStream == null) {
                return errorMessage.toString();
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(errorStream));
            // the reader is closed whether or not reading the body succeeds
            try {
                StringBuilder errorBody = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line endings, so each line gets a newline back and a
                    // non-empty body ends with one.
                    errorBody.append(line).append('\n');
                }

                return errorMessage.append(errorBody.toString()).toString();
            } finally {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        } catch (IOException ie) {
            Logger2.error("get error failed ", ie);
            // A failure to read the status or the body yields the exception's message, which may
            // be null.
            return ie.getMessage();
        }

    }

    @Override
    public final void close() {
        // kind 0 wraps an HttpURLConnection, any other kind a Closeable2
        switch (kind) {
            case 0:
                ((HttpURLConnection) target).disconnect();
                break;
            default:
                ((Closeable2) target).close();
                break;
        }
    }
}
