package com.velnodex.android.hls.analytic;

import com.velnodex.android.hls.analytic.impl.ProxyResponseHandler;
import com.velnodex.util.event.EventListener;
import com.velnodex.util.net.TransferDetails;

/**
 * A live stream session that the viewer can pause, created like a live session.
 */
public class SessionLivePause extends SessionLive {

    protected SessionLivePause(SessionProperties properties) {
        super(properties);
    }

    public static void createFromProxy(EventListener<Session> listener, SessionProperties properties,
                                       ProxyResponseHandler.PlaylistDetails playlist, TransferDetails transfer) {
        complete(new SessionLivePause(properties), listener, playlist, transfer);
    }
}
