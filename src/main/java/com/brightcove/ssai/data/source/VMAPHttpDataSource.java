/*
 * Downloads a VMAP over HTTP on a new worker thread and parses it with VmapXmlDataSource. It then
 * posts the outcome to the main looper. For each request, only one of onSuccess or onError is
 * posted.
 */
package com.brightcove.ssai.data.source;

import android.os.Handler;
import android.os.Looper;

import com.brightcove.iabparser.vmap.VMAP;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;

/**
 * Fetches a VMAP over HTTP on a worker thread and reports the parsed result on the main thread.
 */
public class VMAPHttpDataSource {

    /**
     * Used for both the connect and the read timeout by the two-argument getVMAP.
     */
    private static final int DEFAULT_TIMEOUT_MS = 10000;

    public void getVMAP(URI uri, SSAICallback<VMAP> callback) {
        getVMAP(uri, callback, DEFAULT_TIMEOUT_MS, DEFAULT_TIMEOUT_MS);
    }

    public void getVMAP(final URI uri, final SSAICallback<VMAP> callback,
                        final int connectTimeout, final int readTimeout) {
        // The handler is bound to the main looper whatever thread calls getVMAP, so callbacks
        // never run on the worker thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                final VMAP vmap = new VmapXmlDataSource().getVmapXml(fetch(uri, connectTimeout, readTimeout));
                // VmapXmlDataSource returns null for blank text. Turning that into an IOException
                // makes an empty body reach onError instead of onSuccess(null).
                if (vmap == null) {
                    throw new IOException("Empty VMAP response from " + uri);
                }
                main.post(() -> callback.onSuccess(vmap));
            } catch (final Exception e) {
                main.post(() -> callback.onError(e));
            }
        }, "VMAPHttpDataSource").start();
    }

    private static String fetch(URI uri, int connectTimeout, int readTimeout) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) uri.toURL().openConnection();
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        try {
            int code = connection.getResponseCode();
            // Any status outside 200 to 299 fails, including redirects that the connection did not
            // follow itself.
            if (code < 200 || code >= 300) {
                throw new IOException("VMAP request failed with HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                // The body is always decoded as UTF-8, whatever charset the response declares.
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            // The disconnect runs in the finally block, so the connection is released on success,
            // on a bad status and on read errors.
            connection.disconnect();
        }
    }
}
