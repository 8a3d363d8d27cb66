package com.velnodex.android.hls.analytic;

import com.velnodex.android.hls.analytic.impl.ProxyResponseHandler;
import com.velnodex.util.Constant;
import com.velnodex.util.YoLog;
import com.velnodex.util.event.Event;
import com.velnodex.util.event.EventListener;
import com.velnodex.util.net.TransferDetails;
import com.velnodex.util.net.YoProxyServer;

/**
 * The SessionFactory allows you to create a Session object for live and
 * live pause playback, backed by a local proxy server.
 * 
 * The work done in the EventListener&lt;Session&gt; method is done on a background
 * thread to avoid blocking the main thread.
 */
public class SessionFactory {

    /**
     * Primary URL path, appended as is to the local proxy address in getPlayerUrl.
     */
    private final String mPlayerUrl;
    private final YoProxyServer mProxyServer;

    /**
     * Creates a SessionLive using the provided properties
     * 
     * The work done in the EventListener method is executed on a background
     * thread.
     * 
     * @param listener the listener to asynchronously get the {@link SessionLive}
     * object
     * @param properties The session properties to pass to the {@link SessionLive}
     * @return the SessionFactory that backs the session
     */
    public static SessionFactory createForLiveWithThread(EventListener<Session> listener, final Session.SessionProperties properties) {
        // Without a listener the session could never be delivered, so no proxy is started and null
        // is returned.
        if (null == listener) {
            return null;
        }
        
        // The proxy and the transfer listener share this handler. The listener reads playlist
        // details from it when building the session.
        final ProxyResponseHandler handler = new ProxyResponseHandler();
        // The session gets the result of secondaryUrl(null), not properties. The factory itself
        // still reads its primary URL from the original properties.
        final Session.SessionProperties secondaryProperties = properties.secondaryUrl(null);
        
        // A null proxy yields a null factory. Callers must handle null from both this case and a
        // missing listener.
        final YoProxyServer proxyServer = YoProxyServer.create(null, handler, properties.getConnectTimeout(), properties.getReadTimeout(), properties.getRequestTimeout());
        if (null != proxyServer) {
            proxyServer.addListener(new EventListener<TransferDetails>() {

                // Unless keep-alive is set, the proxy is shut down first. The session is then
                // built from the transfer payload and delivered through the listener.
                public void handle(Event<TransferDetails> event) {
                    // Close the Proxy server if session not kept alive
                    if (!secondaryProperties.getKeepProxyAlive()) {
                        proxyServer.shutdown();
                    }
                    SessionLive.createFromProxy(listener, secondaryProperties, handler.getPlaylistDetails(), event.getPayload());
                }
            });
            return new SessionFactory(proxyServer, properties);
        }
        return null;
    }

    /**
     * Creates a SessionLivePause using the provided properties
     * 
     * The work done in the EventListener method is executed on a background
     * thread.
     * 
     * @param listener the listener to asynchronously get the {@link SessionLivePause}
     * object
     * @param properties The session properties to pass to the {@link SessionLivePause}
     * @return the SessionFactory that backs the session
     */
    public static SessionFactory createForLivePauseWithThread(EventListener<Session> listener, final Session.SessionProperties properties) {
        if (null == listener) {
            return null;
        }
        
        final ProxyResponseHandler handler = new ProxyResponseHandler();
        final Session.SessionProperties secondaryProperties = properties.secondaryUrl(null);
        
        final YoProxyServer proxyServer = YoProxyServer.create(null, handler, properties.getConnectTimeout(), properties.getReadTimeout(), properties.getRequestTimeout());
        if (null != proxyServer) {
            proxyServer.addListener(new EventListener<TransferDetails>() {

                // Same flow as the live variant, except that it builds a SessionLivePause.
                public void handle(Event<TransferDetails> event) {
                    // Close the Proxy server if session not kept alive
                    if (!secondaryProperties.getKeepProxyAlive()) {
                        proxyServer.shutdown();
                    }
                    SessionLivePause.createFromProxy(listener, secondaryProperties, handler.getPlaylistDetails(), event.getPayload());
                }
            });
            return new SessionFactory(proxyServer, properties);
        }
        return null;
    }

    /**
     * Private constructor
     */
    private SessionFactory(YoProxyServer server, Session.SessionProperties properties) {
        mProxyServer = server;
        mPlayerUrl = properties.getPrimaryUrl();
        // mProxyServer is not null here because both factory methods return null before
        // constructing when the proxy is missing.
        YoLog.d(256, Constant.getLogTag(), "SessionFactory constructed (proxy is listening on port " + mProxyServer.getPort() + ")");
    }

    /**
     * Returns the port number the SessionFactory's proxy is listening on
     * 
     * @return 0 if the proxy does not exist, otherwise the port
     */
    public int getPort() {
        if (null != mProxyServer) {
            return mProxyServer.getPort();
        }
        return 0;
    }

    /**
     * Returns the url that should be used within a player to use the factory's
     * proxy
     * 
     * @return "" if the proxy does not exist, else the url for the player to
     * use
     */
    public String getPlayerUrl() {
        if (null != mProxyServer) {
            return "http://localhost:" + mProxyServer.getPort() + "/" + mPlayerUrl;
        }
        return "";
    }

    /**
     * Closes the factory proxy server 
     */
    public void shutdown() {
        YoLog.d(256, Constant.getLogTag(), "Shutting down SessionFactory");
        if (null != mProxyServer) {
            mProxyServer.shutdown();
        }
    }
}
