/*
 * Builds either a server-side or a client-side ad session from a manifest response that has
 * already been fetched. It checks the manifest's URLs, sets the session's status and error code,
 * and starts the session's pollers when setup succeeds. The session is then wrapped in a
 * MultiAdapter and passed to the result handler. A type of 0 takes the server-side path and any
 * other value the client-side path. On both paths, success or failure, callback.onComplete runs
 * before resultHandler.onResult.
 */
package ad.session;

import android.text.TextUtils;

import logging.Maker;
import app.interop.MultiAdapter;
import remote.ManifestResponse;
import remote.Poller;
import urls.UrlUtils;

/**
 * Handle Streaming Proxy initialisation
 */
public final class ProxyInitTask implements Runnable {
    public final SessionProperties config;
    public final int httpStatus;
    public final ManifestResponse response;
    public final String url;
    public final CompletionListener callback;
    public final ResultCallback resultHandler;

    /**
     * Chooses the branch in run: 0 builds a ServerSideAdSession, and any other value builds a
     * ClientSideAdSession.
     */
    public final int type;

    public ProxyInitTask(SessionProperties config, int httpStatus, ManifestResponse response, String url,
                         CompletionListener callback, ResultCallback resultHandler, int type) {
        this.type = type;

        this.config = config;
        this.httpStatus = httpStatus;
        this.response = response;
        this.url = url;
        this.callback = callback;
        this.resultHandler = resultHandler;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                ServerSideAdSession t = new ServerSideAdSession(config);

                t.pendingSeek = false;
                t.breakLimit = -1L;
                t.contentPosition = -1L;
                t.sessionTime = -1L;

                // setState also stores an EmptyTrackingListener as lastPlayerState, so both
                // player-state fields start out as this listener.
                t.setState(new EmptyTrackingListener());

                // Process response
                if (httpStatus >= 200 && httpStatus < 400 && response != null) {
                    String playbackTargetOrError = response.playbackUrl;

                    Maker.logDebug();

                    t.playbackUrl = playbackTargetOrError;
                    // validateManifest returns true on error, so this block runs only when the
                    // analytics and playback URLs exist and parse. On failure it has already set
                    // status 4 and reset playbackUrl to url.
                    if (!t.validateManifest(response, url)) {
                        String pauseTargetOrError = response.pauseUrl; // Pause Endpoint response

                        t.playbackUrl = playbackTargetOrError;

                        if (TextUtils.isEmpty(pauseTargetOrError)) {
                            Maker.logError(AppContext.getLogTag(), "Pause URL not found in manifest payload");
                            t.setStatus(4, -11);
                        } else if (UrlUtils.parse(pauseTargetOrError) == null) {
                            Maker.logError(AppContext.getLogTag(), "Malformed pause URL in manifest payload");
                            t.setStatus(4, -11);
                        } else {
                            t.analyticsUrl = response.analyticsUrl;
                            // The pause URL is kept in streamId, and the secondary poller below
                            // polls it.
                            t.streamId = pauseTargetOrError;
                            t.setStatus(2, 0);

                            AppContext.getLogTag();
                        }
                    }

                    // state is 2 only if setStatus(2, 0) ran above; any failed check leaves it at
                    // 4.
                    if (t.state == 2) {
                        // Session is active: start polling
                        if (t.analyticsUrl != null && t.streamId != null && t.state == 2) {
                            // The primary poller watches the analytics URL through
                            // MultiplexListener mode 1.
                            t.primaryTimer = new Poller(t.analyticsUrl, new MultiplexListener(t, 1), t.config.timeout, 1);

                            t.secondaryTimer = new Poller(t.streamId, new ProxyListener(0), t.config.timeout, 2);
                        }
                    }
                    // HTTP 200 but response is null as failed to retrieve or process the playlist/manifest
                } else if (httpStatus == 200 && response == null) {
                    // Setting the fields directly skips setStatus; -20 is the same code
                    // validateManifest uses for a null manifest.
                    t.state = 4;
                    t.errorCode = -20;

                    Maker.logWarning(AppContext.getLogTag(), "Playlist/manifest processing unsuccessful");
                } else {
                    // Only errorCode is set from the HTTP status; state is not changed here.
                    t.errorCode = httpStatus;
                    Maker.logError(AppContext.getLogTag(), "DVRLive proxy initialisation failed (" + t.errorCode + ")");
                }

                // Runs on every path, so callers get a result even when setup failed.
                callback.onComplete();
                MultiAdapter proxy = new MultiAdapter(t);
                resultHandler.onResult(proxy);

                break;
            }
            default: {

                ClientSideAdSession t = new ClientSideAdSession(config);

                // Process response
                if (httpStatus >= 200 && httpStatus < 400 && response != null) {

                    Maker.logDebug();

                    t.analyticsUrl = response.analyticsUrl;
                    t.playbackUrl = response.playbackUrl;

                    if (!t.validateManifest(response, url)) {
                        // The manifest's watchdog timeout is kept only when validation passes.
                        t.watchdogTimeoutMs = response.watchdogTimeout;
                        t.setStatus(2, 0);
                    }
                    if (t.state == 2) {
                        if (t.analyticsUrl != null && t.state == 2) {
                            // A client session polls only the analytics URL, through
                            // MultiplexListener mode 2.
                            t.watchdogTimer = new Poller(t.analyticsUrl, new MultiplexListener(t, 2), t.config.timeout, 1);
                        }
                    }

                    // HTTP 200 but response is null as failed to retrieve or process the playlist/manifest
                } else if (httpStatus == 200 && response == null) {
                    t.state = 4;
                    t.errorCode = -20;

                    Maker.logWarning(AppContext.getLogTag(), "Playlist/manifest processing unsuccessful");
                } else {
                    t.errorCode = httpStatus;

                    Maker.logError(AppContext.getLogTag(), "Live proxy initialisation failed (" + t.errorCode + ")");
                }

                callback.onComplete();
                MultiAdapter proxy = new MultiAdapter(t);
                resultHandler.onResult(proxy);

                break;
            }
        }
    }
}
