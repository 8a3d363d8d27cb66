package remote;

import ad.http.HttpResult;
import ad.response.AdSessionListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Requests a session endpoint (kind 1: the analytics data, kind 2: the pause endpoint) with GET and
 * hands each reply to its listener; while running it repeats every interval.
 */
public final class Poller {
    public final String url;
    public final AdSessionListener listener;
    public final int timeoutMs;
    public final int kind;
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    public int intervalMs = 11000;
    private ScheduledFuture<?> repeating;
    private boolean pending;

    public Poller(String url, AdSessionListener listener, int timeoutMs, int kind) {
        this.url = url;
        this.listener = listener;
        this.timeoutMs = timeoutMs;
        this.kind = kind;
    }

    /** True when a single request should be queued now: none is waiting yet, or force is set. */
    public synchronized boolean refresh(boolean force) {
        if (pending && !force) {
            return false;
        }
        pending = true;
        return true;
    }

    /** Starts (true) or stops (false) the repeating requests; the first one goes out at once. */
    public synchronized void setRunning(boolean running) {
        if (!running) {
            stop();
        } else if (repeating == null && !executor.isShutdown()) {
            repeating = executor.scheduleWithFixedDelay(this::poll, 0, intervalMs, TimeUnit.MILLISECONDS);
        }
    }

    public synchronized void stop() {
        if (repeating != null) {
            repeating.cancel(false);
            repeating = null;
        }
    }

    public synchronized void cancel() {
        stop();
        executor.shutdownNow();
    }

    /** One request; a failed connection is passed on as status 0 with no body. */
    public void poll() {
        synchronized (this) {
            pending = false;
        }
        HttpResult result;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] chunk = new byte[8192];
                for (int n; (n = in.read(chunk)) > 0; ) {
                    body.write(chunk, 0, n);
                }
                in.close();
            }
            result = new HttpResult(status, connection.getHeaderFields(), body.toByteArray());
        } catch (IOException e) {
            result = new HttpResult(0, null, null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        listener.onResponse(result, timeoutMs);
    }
}
