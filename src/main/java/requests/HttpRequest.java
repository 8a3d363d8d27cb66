/*
 * Builds a URL from host, path and non-null params, then sends it with the set method, headers and
 * optional UTF-8 body on one shared background thread. A 2xx status calls every response listener
 * with the open connection and its header fields, then ends the send. Any other status or
 * exception moves on to the next try. Once all tries fail, each failure callback gets this
 * request.
 */
package requests;

import android.net.Uri;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import callbacks.FailureCallback;

/**
 * An analytics request: host and path, query params (null values are left out), an optional body,
 * and the listeners told of its headers or of its failure after all retries.
 */
public class HttpRequest {
    /**
     * Static and single-threaded, so sends from every request run one at a time, in the order they
     * are submitted.
     */
    private static final ExecutorService NETWORK = Executors.newSingleThreadExecutor();

    public String host;
    public String path;
    /**
     * Raw map keyed by param name; setParam takes the value first and the name second.
     */
    public Map params = new HashMap();
    public String method = "GET";
    public String body;
    public String sessionKey;
    public String data;
    public Map headers = new HashMap();
    /**
     * Extra tries after the first: the default 3 gives up to four attempts.
     */
    public int retries = 3;
    private final List<ResponseListener> listeners = new ArrayList<>();
    private final List<FailureCallback> failureCallbacks = new ArrayList<>();

    public HttpRequest(String host, String path) {
        this.host = host;
        this.path = path;
    }

    public void setParam(Object value, String name) {
        params.put(name, value);
    }

    public void addListener(ResponseListener listener) {
        listeners.add(listener);
    }

    public void addFailureCallback(FailureCallback callback) {
        failureCallbacks.add(callback);
    }

    /** host + path + the query built from params. */
    public String url() {
        // A null path adds nothing, so the URL is the host alone; the host string is used as
        // given.
        Uri.Builder builder = Uri.parse(host + (path != null ? path : "")).buildUpon();
        for (Object entry : params.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            if (e.getValue() != null) builder.appendQueryParameter(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
        }
        return builder.build().toString();
    }

    /** Sends on the network thread; tries 1 + retries times before the failure callbacks run. */
    public void send() {
        NETWORK.execute(() -> {
            for (int attempt = 0; attempt <= retries; attempt++) {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url()).openConnection();
                    connection.setRequestMethod(method);
                    for (Object entry : headers.entrySet()) {
                        Map.Entry e = (Map.Entry) entry;
                        connection.setRequestProperty(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                    }
                    if (body != null) {
                        connection.setDoOutput(true);
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(body.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    int code = connection.getResponseCode();
                    // Only 2xx counts as success. A 3xx or error status falls through to the next
                    // try, with no delay between tries.
                    if (code >= 200 && code < 300) {
                        for (ResponseListener listener : listeners) {
                            listener.onHeadersReceived(connection, method, connection.getHeaderFields());
                        }
                        // The disconnect comes after the listeners, so they can still read from
                        // the connection during their call.
                        connection.disconnect();
                        return;
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    if (connection != null) connection.disconnect();
                    // tried again below
                }
            }
            // Reached only when every try failed; these callbacks run on the network thread, as
            // the listeners above do.
            for (FailureCallback callback : failureCallbacks) {
                callback.onFailure(this);
            }
        });
    }
}
